package com.pridalor.sdk;

import android.content.Context;

/**
 * The SDK's settings: PridaLorManager fills the context and app key, the session response the
 * game id.
 */
public class AppConfig {
    public static Context context;
    public static String appKey;
    public static String gameId;
    public static String sdkVersion = "1.0.0";
    /**
     * The ad server's API, which ApiRequest appends each endpoint to.
     */
    public static String serverUrl = "https://sdk.adserver.example/admin/api_v2/";
}
