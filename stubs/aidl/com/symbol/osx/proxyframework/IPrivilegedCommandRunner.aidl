package com.symbol.osx.proxyframework;

/**
 * Interface of the device's privileged command runner (an outside party), with the calls that
 * the app's anr package makes. See stubs/ in the README.
 */
interface IPrivilegedCommandRunner {
    int execute(String command);
    int wait(int pid, int timeout);
    int exit(int pid, int timeout);
    int readOutput(int pid, out byte[] buffer, int timeout);
}
