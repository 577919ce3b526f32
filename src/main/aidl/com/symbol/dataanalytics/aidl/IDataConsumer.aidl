package com.symbol.dataanalytics.aidl;

/**
 * Served by an outside data consumer app and called by the engine's dataconsumer package.
 */
interface IDataConsumer {
    void onSubscribe(int status);
    List<String> onRegisterDCAs();
    void onStart();
    void onUnsubscribe(int status);
    void onDataReceive(in Map data);
    void onEventReceive(String event);
    void onDemandData(in Map response);
}
