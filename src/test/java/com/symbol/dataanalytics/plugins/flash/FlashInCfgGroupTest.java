package com.symbol.dataanalytics.plugins.flash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashInCfgGroupTest {

    /** Where the cfg has a 180-minute group of its own, Flash joins that group and is collected with it. */
    @Test
    public void emmcInfoIsSentFromTheCfgsOwn180MinuteGroup() throws Exception {
        FlashTest.emmcEventWithin185MinutesOf("180");
    }
}
