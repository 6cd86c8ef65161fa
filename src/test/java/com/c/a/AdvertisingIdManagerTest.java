package com.c.a;

import static org.junit.Assert.assertEquals;

import com.pridalor.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdvertisingIdManagerTest extends SdkTestCase {

    @Test
    public void storedIdIsHashedAndFetchWithoutPlayServicesKeepsIt() {
        AdvertisingIdManager manager = AdvertisingIdManager.getInstance();
        manager.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d");

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", manager.getAdvertisingId());
        assertEquals("4DFAA92388699AC6539885AEF1719293879985BF", manager.getHashedId());

        ShadowLog.clear();
        manager.fetchAdvertisingIdAsync();
        await(() -> ShadowLog.getLogsForTag(manager.tag).size() == 2);
        assertEquals("Google Play services is not available entirely", ShadowLog.getLogsForTag(manager.tag).get(0).msg);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", manager.getAdvertisingId());
    }

    @Test
    public void textWithMultiByteCharactersIsHashedWhole() {
        assertEquals("F424452A9673918C6F09B0CDD35B20BE8E6AE7D7", Sha1Util.sha1Hex("caf\u00e9"));
    }
}
