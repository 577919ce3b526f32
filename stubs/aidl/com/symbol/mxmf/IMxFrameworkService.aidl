package com.symbol.mxmf;

/**
 * Stand-in interface of the device's MX management framework service (an outside party):
 * only the call that the app makes. See stubs/ in the README.
 */
interface IMxFrameworkService {
    String processXML(String xml);
}
