// Stand-in for a device part: the Fusion platform jar's country record. The app's wrapper only
// looks up its (String, String) constructor. See com/symbol/fusionapi/FusionManager.java.
package com.symbol.fusionservice;

public class Country {

    public Country(String code, String name) {
    }
}
