/*
 * Per-DCA record holding the plugin state, the bound IDataCollectionAgent, its PluginManager
 * service connection and the polling interval. The interval is kept as a string, starts as "0" and
 * changes only to text that Integer.parseInt accepts. Any other text resets it to "0".
 */
package com.symbol.dataanalytics.common;

import com.symbol.dataanalytics.aidl.IDataCollectionAgent;
import com.symbol.dataanalytics.constants.PluginState;
import com.symbol.dataanalytics.manager.PluginManager;

public class DCAInstance {
	
	private PluginState pluginState;
    private IDataCollectionAgent mIDataCollectionAgent;
    private String mPollingInterval = "0";
    private PluginManager.PluginServiceConnection connObj;
        
        public PluginManager.PluginServiceConnection getConnObj() {
        return connObj;
    }
    public void setConnObj(PluginManager.PluginServiceConnection connObj) {
        this.connObj = connObj;
    }
        public  IDataCollectionAgent getIDataCollectionAgent() {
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
        
        public String getPollingInterval() {
            return mPollingInterval;
        }
        
        public void setPollingInterval(String pollingInterval) {
            try {
                // Only accept values that parse as an integer
                Integer.parseInt(pollingInterval);
                mPollingInterval = pollingInterval;
            } catch (NumberFormatException ex) { 
                ex.printStackTrace();
                mPollingInterval = "0";
            }
        }
        
}
