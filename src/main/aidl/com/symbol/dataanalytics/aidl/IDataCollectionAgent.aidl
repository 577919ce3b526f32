package com.symbol.dataanalytics.aidl;

/**
 * Served by every collector plugin (DCA) and called by the engine.
 */
interface IDataCollectionAgent {
    int Init();
    Map PostInit();
    int Poll();
    int Shutdown();
    int RefreshData();
    int CollectAllData(in List<String> categories, out List<String> resultList);
    int demandData(in List<String> categories, out List<String> resultList);
    int RegisterCollectionSettings(in List<String> collectionMetricName, in List<String> eventToSubscribe, in List<String> opStatus);
    int execute(String cmd);
}
