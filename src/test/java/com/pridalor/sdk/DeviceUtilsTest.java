/*
 * Checks DeviceUtils against Robolectric's package manager, display qualifiers and
 * ConnectivityManager shadow. The app's own package counts as installed and an unknown one does
 * not. Screen size follows the configured qualifiers. Network availability is false with only a
 * connected ethernet entry, and true once the mobile entry is connected. The helper builds
 * NetworkInfo objects whose type, name and connected flag come from its arguments.
 */
package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.EnumMap;

public class DeviceUtilsTest extends SdkTestCase {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void readsPackagesAndScreenSize() {
        // The activity's package is the test app itself, which the Robolectric package manager
        // knows.
        assertTrue(DeviceUtils.isPackageInstalled(activity.getPackageName(), activity));
        assertFalse(DeviceUtils.isPackageInstalled("com.example.absent", activity));
        assertEquals(360, DeviceUtils.getScreenWidth(activity));
        assertEquals(640, DeviceUtils.getScreenHeight(activity));
    }

    /**
     * Robolectric's NetworkInfo has no type name, so these give one; its constructor needs the
     * state map that Robolectric leaves out.
     */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        EnumMap<NetworkInfo.DetailedState, NetworkInfo.State> states = new EnumMap<>(NetworkInfo.DetailedState.class);
        for (NetworkInfo.DetailedState detailedState : NetworkInfo.DetailedState.values()) {
            states.put(detailedState, NetworkInfo.State.UNKNOWN);
        }
        // The field is static, so this map serves every NetworkInfo built afterwards in the JVM.
        // It must be set before the constructor runs, and mapping each DetailedState to UNKNOWN
        // leaves connectivity to the overrides below.
        ReflectionHelpers.setStaticField(NetworkInfo.class, "stateMap", states);
        // The anonymous subclass answers getType, getTypeName and isConnected from the helper's
        // arguments, whatever state the constructor set.
        return new NetworkInfo(type, 0, typeName, "") {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public String getTypeName() {
                return typeName;
            }

            @Override
            public boolean isConnected() {
                return connected;
            }
        };
    }

    @Test
    public void onlyConnectedWifiOrMobileCountsAsNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only ethernet is connected in this first setup; wifi and mobile entries exist but are
        // disconnected, and false is expected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        assertFalse(DeviceUtils.isNetworkAvailable(activity));

        // Same type key as before, so this replaces the disconnected mobile entry with a connected
        // one.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        assertTrue(DeviceUtils.isNetworkAvailable(activity));
    }
}
