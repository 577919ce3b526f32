// Stand-in for a device part: the Fusion platform jar's Wi-Fi manager
// (/system/framework/com.symbol.fusionmanager.jar), with only the members that the app's
// com.symbol.fusionwrapper.FusionManager reaches for the country code. Built off the test class
// path into target/system/framework/com.symbol.fusionmanager.jar; the phone (Device) hands it to
// the wrapper's DexClassLoader.
package com.symbol.fusionapi;

import android.content.Context;

public class FusionManager {

    /** Loaded by the wrapper; no call on the country path uses its constants. */
    public enum WifiSpectrumBand {
    }

    /** Loaded by the wrapper; no call on the country path uses its constants. */
    public enum WifiChannelType {
    }

    private static FusionManager instance;

    private final Context context;

    private FusionManager(Context context) {
        this.context = context;
    }

    public static synchronized FusionManager getInstance(Context context) {
        if (instance == null) {
            instance = new FusionManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The Wi-Fi country code: the country of the phone's locale. */
    public String getCountry() {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
