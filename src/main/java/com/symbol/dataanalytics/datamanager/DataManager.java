/*
 * Keeps one GroupDataLogger per configured group name and answers lookups by group. getInstance
 * creates the single instance and captures the first context and logger. configure must run before
 * the lookups return anything, and each later call purges and replaces every existing logger.
 * purgeData forwards to each logger; both configure and purgeData rethrow failures as
 * DataAnalyticsException.
 */
package com.symbol.dataanalytics.datamanager;

import android.content.Context;

import com.symbol.dataanalytics.common.Configuration;
import com.symbol.dataanalytics.common.Group;
import com.symbol.dataanalytics.exception.DataAnalyticsException;
import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;

import java.util.HashMap;

public class DataManager {

    /**
     * Static state of the singleton, set once from the first context passed to getInstance.
     */
    private static LoggerDA mLogger = null;
    private static Context mContext = null;
    private static DataManager dataManager = null;
    /**
     * Null until configure runs; keyed by group name.
     */
    private HashMap<String, GroupDataLogger> groupDataLoggerMap;

    /**
     * This Constructor is made private to limit the creation of instances from
     * outside of the class.
     */
    private DataManager() {
    }

    /**
     * This function will implement Singleton behavior for this class
     *
     * @param context context
     * @return DataManager instance
     */
    public static DataManager getInstance(Context context) {

        // Only the first call stores its context and logger; later calls return the same instance
        // unchanged.
        if (dataManager == null) {
            dataManager = new DataManager();
            mLogger = DataAnalyticsLogger.getLogger(context);
            mContext = context;
        }
        return dataManager;
    }

    public void configure(Configuration configuration) throws DataAnalyticsException {
        mLogger.info("DataManager -> Configure -> Start", LoggerStatus.SUCCESS);

        try {
            /*This is a preprocessing because there might be already some data logger loaded
			with certain configuration. Since we are loading a new set of configuration
			we need to purge the data and clear the map object
			 */
            if (this.groupDataLoggerMap != null) {
                mLogger.info("DataManager: Purge data before applying new configuration.", LoggerStatus.SUCCESS);
                this.purgeData();
                this.groupDataLoggerMap.clear();
                this.groupDataLoggerMap = null;
            }

            this.groupDataLoggerMap = new HashMap<String, GroupDataLogger>();
            String groupName = null;

            // Groups that share a name leave only the last one in the map.
            for (Group group : configuration.getGroups()) {
                GroupDataLogger groupDataLogger = new GroupDataLogger(mContext);
                groupDataLogger.setLogger(mLogger);

                groupName = group.getName();
                mLogger.info("DataManager -> Configure -> GroupName: " + groupName, LoggerStatus.SUCCESS);
                groupDataLogger.setGroupName(groupName);

                // Both limits are set only when the sample count is given. A non-numeric value
                // throws NumberFormatException, which is rethrown as DataAnalyticsException.
                if (group.getMaxLogFileSamples() != null) {
                    groupDataLogger.setMaxLogFileSamples(Integer.parseInt(group.getMaxLogFileSamples()));
                    groupDataLogger.setMaxLogFileSize(Integer.parseInt(group.getMaxLogFileSize()));
                }

                groupDataLogger.setLocalFileName(group.getLocalFileName());

                this.groupDataLoggerMap.put(groupName, groupDataLogger);
            }
        } catch (DataAnalyticsException e) {
            throw new DataAnalyticsException(e.getMessage(), e);
        } catch (Exception e) {
            throw new DataAnalyticsException(e.getMessage(), e);
        }
    }

    /**
     * False for an unknown group or before configure; otherwise the group logger decides.
     */
    public boolean isLoggable(String groupName) {
        boolean result = false;

        GroupDataLogger groupDataLogger = null;
        if (this.groupDataLoggerMap != null
                && !this.groupDataLoggerMap.isEmpty()) {
            if (!this.groupDataLoggerMap.containsKey(groupName)) {
                result = false;
            } else {
                groupDataLogger = groupDataLoggerMap.get(groupName);
                result = groupDataLogger.isLoggable();
            }
        }

        return result;
    }

    /**
     * Returns null when the group is unknown or nothing is configured.
     */
    public GroupDataLogger getGroupDataLogger(String groupName) {
        GroupDataLogger groupDataLogger = null;
        if (this.groupDataLoggerMap != null
                && !this.groupDataLoggerMap.isEmpty()) {
            if (!this.groupDataLoggerMap.containsKey(groupName)) {
                groupDataLogger = null;
            } else {
                groupDataLogger = groupDataLoggerMap.get(groupName);
            }
        }
        return groupDataLogger;
    }

    public void purgeData() throws DataAnalyticsException {

        try {
            //For all the GroupDataLoggers purge data
            if (this.groupDataLoggerMap != null
                    && !this.groupDataLoggerMap.isEmpty()) {
                // Stops at the first logger that fails, so the loggers after it are not purged.
                for (String groupName : this.groupDataLoggerMap.keySet()) {
                    GroupDataLogger groupDataLogger = this.groupDataLoggerMap
                            .get(groupName);
                    groupDataLogger.purgeData();
                }
            }
        } catch (DataAnalyticsException e) {
            throw new DataAnalyticsException(e.getMessage(), e);
        }
    }
}
