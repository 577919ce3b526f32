/*
 * Holds the state kept for one event data collection agent: the EventManager connection object,
 * the agent interface and its plugin state. Each value is set and read on its own, without checks,
 * so each getter returns null until its setter has been called.
 */
package com.symbol.dataanalytics.common;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.constants.PluginState;
import com.symbol.dataanalytics.manager.EventManager;

public class EventDCAInstance {

	private EventManager.EventServiceConnection connObj;
	private IDataCollectionAgent mIDataCollectionAgent;

	private PluginState pluginState;

	public EventManager.EventServiceConnection getConnObj() {
		return connObj;
	}

	public void setConnObj(EventManager.EventServiceConnection connObj) {
		this.connObj = connObj;
	}

	public IDataCollectionAgent getIDataCollectionAgent() {
		return mIDataCollectionAgent;
	}

	public void setIDataCollectionAgent(IDataCollectionAgent pIDataCollectionAgent) {
		this.mIDataCollectionAgent = pIDataCollectionAgent;
	}

	public PluginState getPluginState() {
		return pluginState;
	}

	public void setPluginState(PluginState pluginState) {
		this.pluginState = pluginState;
	}
}
