/*
 * Throttles image downloads so that at most maxConcurrent requests run at once, and queues the
 * rest in arrival order. enqueue either starts a request or queues it. Each start first evicts a
 * cached file that is close to expiry, then executes the request and counts it as active. When the
 * nested callback is attached to a request, it reports completion to the singleton on success or
 * failure, which frees a slot and starts the next queued request. activeCount and the pending
 * queue change only under countLock.
 */
package com.pridalor.sdk;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.pridalor.sdk.response.Campaign;
import com.guardanis.imageloader.ImageLoader;
import com.guardanis.imageloader.ImageRequest;
import com.b.a.SentryManager;
import com.reporting.logger.LogEvent.Level;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class ImageRequestQueue {
    private static ImageRequestQueue instance = null;
    /**
     * One day in milliseconds (86,400,000), subtracted from each request's maximum cache duration
     * to set the eviction threshold.
     */
    private final long cacheExpiryMs = 1000 * 60 * 60 * 24;
    private static int activeCount = 0;
    private static int maxConcurrent = 4;
    private Queue<ImageRequest> pendingRequests = new LinkedList<>();
    private final Object countLock = new Object();
    private final Object cacheLock = new Object();
    private HashMap<String, Object> requestedUrls = new HashMap<>();

    public static ImageRequestQueue getInstance() {
        if (instance == null) {
            instance = new ImageRequestQueue();
        }
        return instance;
    }

    private ImageRequestQueue() {}

    public void enqueue(ImageRequest request) {
        synchronized (countLock) {
            if (activeCount < maxConcurrent) {
                startRequest(request);
            } else {
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Callers hold countLock, which guards both activeCount and pendingRequests.
     */
    private void startRequest(ImageRequest request) {
                long lastModified = ImageLoader.getInstance(AppConfig.context).getFileCache()
                        .getLastModifiedAt(request.getTargetUrl());
                long diff = System.currentTimeMillis() - lastModified; // age of the cached file
                // Drop the cached file once it is within a day of its maximum cache duration
                if (diff >= request.getMaxCacheDurationMs() - cacheExpiryMs) {
                    ImageLoader.getInstance(AppConfig.context).getFileCache()
                            .delete(request.getTargetUrl());
                }
                request.execute();
                activeCount++;
                // The URL is stored with its spaces removed, which is the same form that
                // onImageReady passes to markLoaded.
                requestedUrls.put(request.getTargetUrl().toString().replace(" ",""), new Object());
    }

    /**
     * Frees the finished request's slot and hands it straight to the oldest pending request; with
     * 4 active and 2 queued, one completion leaves 4 active and 1 queued.
     */
    private void onRequestFinished() {
        synchronized (countLock) {
            activeCount--;
            if (pendingRequests != null && pendingRequests.size() > 0) {
                startRequest(pendingRequests.remove());
            }
        }
    }

    public static class ImageRequestCallback implements ImageRequest.ImageErrorCallback, ImageRequest.ImageSuccessCallback {
        private Campaign target;

        public ImageRequestCallback(Campaign target) {
            this.target = target;
        }

        /**
         * A failed download still releases its slot, so a failure does not hold the queue, but the
         * campaign is not marked as cached.
         */
        @Override
        public void onImageLoadingFailure(ImageRequest imageRequest, @Nullable Throwable throwable) {
            ImageRequestQueue.getInstance().onRequestFinished();
            SentryManager.getInstance().capture("Failed to download  Appkey : " + AppConfig.appKey
                    + " : " + imageRequest.getTargetUrl(), Level.ERROR);
        }

        @Override
        public void onImageReady(ImageRequest request, Drawable drawable) {
            this.markLoaded(request.getTargetUrl().toString().replace(" ", ""));
            ImageRequestQueue.getInstance().onRequestFinished();
        }

        public void markLoaded(String url) {
            this.target.setCached(true);
            this.target.getImageUrls().put(url, new Object());
        }
    }
}
