/*
 * Callback that delivers the privileged command runner once its service is ready.
 */
package com.symbol.dataanalytics.anr;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

public interface IServiceReady {
	public void onServiceReady(IPrivilegedCommandRunner mRunner);
}
