// Stand-in for an outside party: the device's privileged command runner service
// (com.symbol.osx.proxyframework, IPrivilegedCommandRunner). It really runs each command on this machine.
package com.symbol.osx.proxyframework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CommandRunnerService extends Service {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Running or finished commands by id, until exit() forgets them. */
    private final Map<Integer, Job> mJobs = new ConcurrentHashMap<>();

    /** One command: its process, and its output (stdout + stderr) gathered by a pump thread. */
    private static final class Job {
        final Process process;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private boolean ended;

        Job(Process process) {
            this.process = process;
            Thread pump = new Thread(this::pump, "CommandRunner-output");
            pump.setDaemon(true);
            pump.start();
        }

        /** Drains the output so the command never blocks on a full pipe. */
        private void pump() {
            byte[] chunk = new byte[8192];
            try (InputStream in = process.getInputStream()) {
                for (int n; (n = in.read(chunk)) > 0; ) {
                    synchronized (this) {
                        pending.write(chunk, 0, n);
                        notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // Stream closed: the process was ended.
            }
            synchronized (this) {
                ended = true;
                notifyAll();
            }
        }

        /** Up to buffer.length bytes, 0 when none came within the timeout, -1 at end of output. */
        synchronized int read(byte[] buffer, int timeoutMs) throws InterruptedException {
            long deadline = System.currentTimeMillis() + Math.max(0, timeoutMs);
            while (pending.size() == 0 && !ended) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return 0;
                }
                wait(left);
            }
            if (pending.size() == 0) {
                return -1;
            }
            byte[] all = pending.toByteArray();
            int n = Math.min(buffer.length, all.length);
            System.arraycopy(all, 0, buffer, 0, n);
            pending.reset();
            pending.write(all, n, all.length - n);
            return n;
        }

        /** The exit code, or -1 if the process is still running after timeoutMs. */
        int await(int timeoutMs) throws InterruptedException {
            return process.waitFor(Math.max(0, timeoutMs), TimeUnit.MILLISECONDS) ? process.exitValue() : -1;
        }
    }

    private final IPrivilegedCommandRunner.Stub mBinder = new IPrivilegedCommandRunner.Stub() {
        @Override
        public int execute(String command) {
            if (command == null) {
                return -1;
            }
            try {
                Process p = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
                p.getOutputStream().close();
                int id = NEXT_ID.getAndIncrement();
                mJobs.put(id, new Job(p));
                System.out.println("CommandRunner execute #" + id + ": " + command);
                return id;
            } catch (IOException e) {
                System.out.println("CommandRunner execute failed: " + command + ": " + e);
                return -1;
            }
        }

        @Override
        public int wait(int pid, int timeout) {
            Job job = mJobs.get(pid);
            try {
                return job == null ? -1 : job.await(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }

        @Override
        public int exit(int pid, int timeout) {
            Job job = mJobs.remove(pid);
            if (job == null) {
                return -1;
            }
            int code;
            try {
                code = job.await(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                code = -1;
            }
            job.process.destroyForcibly();
            return code;
        }

        @Override
        public int readOutput(int pid, byte[] buffer, int timeout) {
            Job job = mJobs.get(pid);
            if (job == null || buffer == null) {
                return -1;
            }
            try {
                return job.read(buffer, timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        for (Job job : mJobs.values()) {
            job.process.destroyForcibly();
        }
        mJobs.clear();
        super.onDestroy();
    }
}
