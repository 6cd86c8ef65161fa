/*
 * Fetches the Google Play advertising ID, keeps it in memory, saves it to the default
 * SharedPreferences under "gAdvertisingID", and gives a SHA-1 hex hash of it. The constructor
 * opens the preferences from the static appContext, so appContext must be assigned before the
 * first getInstance call. fetchAdvertisingIdAsync runs loadAdvertisingId on an AdvertisingIdTask
 * background thread. getAdvertisingId returns the in-memory value once it is loaded and otherwise
 * falls back to the stored value, which is "" when nothing was saved.
 */
package com.c.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdManager {
    final String tag = AdvertisingIdManager.class.getName();

    private static AdvertisingIdManager instance = null;
    public static Context appContext = null;


    private String cachedId = null;
    private String advertisingId = null;

    public static AdvertisingIdManager getInstance() {
        if (instance == null) {
            instance = new AdvertisingIdManager();
        }

        return instance;
    }


    /**
     * prefs is an instance field, so this test is true on every construction.
     */
    public AdvertisingIdManager() {
        if (prefs == null)
            prefs = PreferenceManager
                    .getDefaultSharedPreferences(appContext);
    }


    public void fetchAdvertisingIdAsync() {
        new AdvertisingIdTask(this).execute();
    }

    /**
     * getAdvertisingIdInfo blocks and may not be called on the main thread, which is why
     * AdvertisingIdTask runs this method in the background. The method does nothing while
     * appContext is null. Each caught failure is only logged, and it leaves both the field and the
     * stored value unchanged.
     */
    public void loadAdvertisingId() {
        try {
            if (appContext != null) {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();

                setAdvertisingId(advertisingId);
            }
        } catch (IOException e) {
            Log.d(tag, "The old version of the google play service library doesn't support getting AdvertisingId");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d(tag, "Google Play services is not available entirely");
        } catch (IllegalStateException e) {
            Log.d(tag, e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            Log.d(tag, e.getMessage());
        }
    }

    /**
     * Hashes whatever getAdvertisingId returns, so before any load this is the hash of the stored
     * fallback.
     */
    public String getHashedId() {
        return Sha1Util.sha1Hex(getAdvertisingId());
    }

    public String getAdvertisingId() {
        if (this.advertisingId != null) {
            return this.advertisingId;
        } else {
            return this.getStoredAdvertisingId();
        }
    }


    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * Each write is committed asynchronously with apply. Values of any other type, including null,
     * are skipped without error. A Double is stored as its raw long bits, so 1.5 comes back
     * exactly as 1.5 through getValue.
     */
    private void putValue(String key, Object value) {
        editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
            editor.apply();
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
            editor.apply();
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
            editor.apply();
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
            editor.apply();
        }
    }

    /**
     * The runtime type of the default chooses which getter reads the key, so the default must
     * match the type that was stored. A default of any other type returns null.
     */
    private Object getValue(String key, Object defaultObj) {
        if (defaultObj instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof String) {
            return prefs.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Double) {
            return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits((Double) defaultObj)));
        }
        return null;
    }


    public void setAdvertisingId(String id) {
        putValue("gAdvertisingID", id);
    }

    public String getStoredAdvertisingId() {
        return (String) getValue("gAdvertisingID", "");
    }
}
