/*
 * Builds POST requests for three server calls (starting an ad session or sending stats, recording
 * an install, and recording a click) and runs each on its own RequestThread, so every method
 * returns before the network call finishes. Each method fills an ApiRequest. Its requestType picks
 * the endpoint URL in ApiRequest and later the response handler in ResponseProcessor. Results
 * reach the given ResponseListener on the background thread; recordClick passes no listener.
 */
package com.pridalor.sdk.network;

import android.util.Log;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.PreferenceStore;
import com.pridalor.sdk.response.Campaign;
import com.b.a.SentryManager;
import com.reporting.logger.LogEvent;

public class AdRequests
{
    /**
     * Serves both type 5 (new session) and type 6 (stats). Both types hit the same endpoint, and
     * ResponseProcessor routes the reply to onAdSessionStarted or onStatsSent by type. The appKey
     * is also stored as a plain param, which ResponseProcessor reads back to hand to the listener.
     */
    public static void startNewAdSession(String appKey, String deviceID, int width, int height, String sessionToken, String stats, ResponseListener listener, int requestType) {
        SentryManager.getInstance().capture("Entering startNewAdSession"+ AppConfig.appKey, LogEvent.Level.DEBUG);
        ApiRequest request = new ApiRequest(requestType, listener);
        request.setMethod(ApiRequest.HttpMethod.POST);
        request.addBodyParam("appKey", appKey);
        request.addBodyParam("deviceID", deviceID);
        request.addBodyParam("sdkVersion", AppConfig.sdkVersion);
        // Screen size is sent only when there is no token. addBodyParam drops null values, so a
        // null sessionToken is also left out of the body, and a request carries either width and
        // height or a token.
        if (sessionToken == null) {
            request.addBodyParam("width", width);
            request.addBodyParam("height", height);
        }
        request.addBodyParam("sessionToken", sessionToken);
        // getBody writes stats unquoted, so it must already be JSON text.
        request.addBodyParam("stats", stats);
        request.addParam("appKey", appKey);
        startRequest(request, listener);
        SentryManager.getInstance().capture("Exiting startNewAdSession"+ AppConfig.appKey, LogEvent.Level.DEBUG);
    }

    /**
     * The listener is not needed here because the request already carries it.
     */
    private static void startRequest(ApiRequest request, ResponseListener listener) {
        new RequestThread(request).start();
    }

    /**
     * Used with type 7, which targets recordBroadCastInstall. ResponseProcessor hands the reply to
     * InstallTracker, so the listener only hears of failures.
     */
    public static void recordInstall(long campaignID, String sceneID, String packageName, String appKey, String sessionToken, String advertisingId, ResponseListener listener, int requestType) {
        ApiRequest request = new ApiRequest(requestType, listener);
        request.setMethod(ApiRequest.HttpMethod.POST);
        // Numbers other than width and height are sent as quoted strings, e.g. campaignID 42
        // becomes "campaignID":"42".
        request.addBodyParam("campaignID", campaignID);
        request.addBodyParam("sceneID", sceneID);
        request.addBodyParam("sdkVersion", AppConfig.sdkVersion);
        request.addBodyParam("sessionToken", sessionToken);
        request.addBodyParam("packageName", packageName);
        request.addBodyParam("appKey", appKey);
        request.addBodyParam("advertising_id", advertisingId);
        request.addBodyParam("sourceID", 1);
        startRequest(request, listener);
        Log.d("AdSdk2", String.valueOf(advertisingId));
    }

    /**
     * The session token and appKey in the body come from PreferenceStore and AppConfig. With a
     * null listener, neither the reply nor any failure reaches a caller.
     */
    public static void recordClick(int requestType, Campaign campaign, String sceneId, String clickId, String session, String appKey, String advertisingId, String sha1AdvertisingId)
    {
        ApiRequest request = new ApiRequest(requestType, null);
        request.setMethod(ApiRequest.HttpMethod.POST);
        request.addBodyParam("campaignID", campaign.getCampaignId());
        request.addBodyParam("clickID", clickId);
        request.addBodyParam("sceneID", sceneId);
        request.addBodyParam("sessionToken", PreferenceStore.getInstance().getSessionToken());
        request.addBodyParam("advertising_id", advertisingId);
        request.addBodyParam("sha1_advertising_id", sha1AdvertisingId);
        request.addBodyParam("appKey", AppConfig.appKey);
        // campaign and its getAppToPromote() must be non-null, or this throws on the calling
        // thread before any request starts.
        request.addBodyParam("appToPromoteID", campaign.getAppToPromote().getAppToPromoteId());
        startRequest(request, null);
    }
}
