package com.symbol.dataanalytics;

/**
 * Holds the custom permission names as string constants, for use wherever the permissions are
 * checked or declared.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission for use analytics engine service.
         */
        public static final String ANALYTICS_ENGINE_SERVICE="com.symbol.dataanalytics.permission.ANALYTICS_ENGINE_SERVICE";
        /**
         * Use for sending message data to analytics service
         */
        public static final String MESSAGING="com.symbol.dataanalytics.permission.MESSAGING";
    }
}
