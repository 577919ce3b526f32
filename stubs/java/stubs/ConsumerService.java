// Stand-in for an outside party: a data consumer app's IDataConsumer service, bound by the engine's
// dataconsumer package. It records and prints every call and the data it carries.
package stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.symbol.dataanalytics.aidl.IDataConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConsumerService extends Service {

    /** Intent-filter category under which the host registers this service (the consumer name). */
    public static final String CATEGORY = "StubConsumer";

    /** The consumer app's pretend package. */
    public static final String PACKAGE = "stubs.consumer";

    /** DCAs this consumer registers for; the host may change or replace it. */
    public static List<String> DCAS = new ArrayList<>(Arrays.asList("CommonTools", "SystemManager"));

    /** "<method>: <data>" for every call received, in order. */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private static void record(String method, Object data) {
        String line = method + ": " + data;
        RECEIVED.add(line);
        System.out.println("Consumer " + line);
    }

    private final IDataConsumer.Stub mBinder = new IDataConsumer.Stub() {
        @Override
        public void onSubscribe(int status) {
            record("onSubscribe", "status=" + status);
        }

        @Override
        public List<String> onRegisterDCAs() {
            // A copy, as a real binder call would hand over.
            List<String> dcas = new ArrayList<>(DCAS);
            record("onRegisterDCAs", dcas);
            return dcas;
        }

        @Override
        public void onStart() {
            record("onStart", "");
        }

        @Override
        public void onUnsubscribe(int status) {
            record("onUnsubscribe", "status=" + status);
        }

        @Override
        public void onDataReceive(Map data) {
            record("onDataReceive", data);
        }

        @Override
        public void onEventReceive(String event) {
            record("onEventReceive", event);
        }

        @Override
        public void onDemandData(Map response) {
            record("onDemandData", response);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
