package com.symbol.dataanalytics;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher_analytics=0x7f020000;
    }
    public static final class string {
        public static final int Button01=0x7f030000;
        public static final int analytics_engine_permission=0x7f030001;
        public static final int analytics_engine_permission_lable=0x7f030002;
        public static final int app_name=0x7f030003;
        public static final int device_info_prefs_file=0x7f030004;
        public static final int device_info_sent_date=0x7f030005;
        public static final int hello=0x7f030006;
        public static final int message_permission=0x7f030007;
        public static final int message_permission_lable=0x7f030008;
    }
}
