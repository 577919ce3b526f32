/*
 * Five run states; ordinal follows declaration order, so CREATED comes last.
 */
package com.symbol.dataanalytics.constants;

public enum DataAnalyticsState {
    STOPPED,
    INITIALIZING,
    RUNNING,
    UNABLETORUN,
    CREATED
}
