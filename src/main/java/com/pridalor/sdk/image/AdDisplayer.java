/*
 * Starts background downloads of a campaign's creative images so they are cached before display.
 * preloadImages turns each URL key from Campaign.getImageUrls into an ImageRequest sized to the
 * screen width. It hands the request to the shared ImageRequestQueue, with success and error
 * callbacks bound to the campaign. A single lazily created instance carries the cache lifetime.
 */
package com.pridalor.sdk.image;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.DeviceUtils;
import com.pridalor.sdk.ImageRequestQueue;
import com.pridalor.sdk.response.Campaign;
import com.guardanis.imageloader.ImageRequest;
import com.reporting.logger.LogEvent;
import com.b.a.SentryManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdDisplayer {

    /**
     * Ten days in milliseconds: 10 × 24 × 60 × 60 × 1000 = 864,000,000.
     */
    private final long cacheDurationMs;
    private static AdDisplayer instance = null;

    private AdDisplayer() {
        this.cacheDurationMs = 10 * 24 * 60 * 60 * 1000L;
    }

    public static AdDisplayer getInstance() {
        if (instance == null) instance = new AdDisplayer();
        return instance;
    }

    public void preloadImages(Campaign campaign) {
        // A campaign already marked cached is skipped entirely, so calling this again after the
        // callbacks mark it does no work.
        if (campaign.isCached()) {
            return;
        }
        // Loop over all images
        HashMap<String, Object> imageMap = campaign.getImageUrls();
        if (imageMap.size() > 0) {
            Iterator<Map.Entry<String, Object>> it = imageMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> pair = it.next();
                // Only the map keys are used; the values are ignored.
                String url = pair.getKey();
                ImageRequest request = new ImageRequest(AppConfig.context);
                request.setRequiredImageWidth(DeviceUtils.getScreenWidth(AppConfig.context));
                request.setSuccessCallback(new ImageRequestQueue.ImageRequestCallback(campaign));
                request.setErrorCallback(new ImageRequestQueue.ImageRequestCallback(campaign));
                request.setTargetUrl(url);
                request.setMaxCacheDurationMs(cacheDurationMs);
                ImageRequestQueue.getInstance().enqueue(request);
                SentryManager.getInstance().capture("URL formed " + url, LogEvent.Level.DEBUG);
            }
        }
    }
}
