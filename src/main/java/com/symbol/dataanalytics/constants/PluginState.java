/*
 * Six plugin states; ordinals follow declaration order, from LOADED to UNLOADED.
 */
package com.symbol.dataanalytics.constants;

public enum PluginState {
    LOADED,
    INIIIALIZED,
    POST_INITIALIZED,
    MARKED_FOR_REFRESH,
    MARKED_FOR_UNLOAD,
    UNLOADED
}
