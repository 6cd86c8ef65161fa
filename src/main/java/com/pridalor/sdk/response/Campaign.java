/*
 * Models one ad campaign, built either from a JSON object or with a given number of placeholder
 * scenes. Each scene id is kept in an ordered list and mapped to its own SceneStats counters, and
 * addScene keeps the two in step. getImageUrls derives the creative image URL once and caches it,
 * and AdDisplayer later reads it for preloading. Campaigns sort by descending priority through
 * compareTo.
 */
package com.pridalor.sdk.response;

import android.util.JsonReader;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the raw Comparable, so compareTo receives an Object and casts it.
 */
public class Campaign implements Comparable{

    private long campaignId;
    private AppToPromote appToPromote;
    private List<String> sceneIds;
    private int priority;
    private HashMap<String, SceneStats> sceneStats;
    private int showTemplate;
    private String s2sTrackingUrl;
    /**
     * Starts false; set from outside through setCached and read by AdDisplayer to skip preloading.
     */
    private boolean cached;
    /**
     * Defaults to 1 when the JSON has no activeCreativeID, and this value is part of the image
     * URL.
     */
    private long activeCreativeId = 1;
    private HashMap<String, Object> imageUrls;

    /**
     * Scene ids are the indexes as strings, so sceneCount 3 gives "0", "1" and "2", each with
     * zeroed stats; the campaign id is 0 and appToPromote stays null.
     */
    public Campaign(int sceneCount) {
        priority = 0;
        isRequired = false;
        showTemplate = 2;
        sceneIds = null;
        this.campaignId = 0;

        sceneIds = new ArrayList<String>();
        sceneStats = new HashMap<String, SceneStats>();

        for (int i = 0; i < sceneCount; i++) {
            String newSceneID = Integer.toString(i);
            sceneIds.add(newSceneID);
            sceneStats.put(newSceneID, new SceneStats(newSceneID));
        }
    }

    /**
     * If the object has no "scenes" key, sceneIds and sceneStats stay null and the scene getters
     * return null.
     */
    public Campaign(JsonReader reader) throws IOException {
        priority = 0;
        isRequired = false;
        showTemplate = 2;
        sceneIds = null;
        reader.beginObject();
        while(reader.hasNext()) {
            String name = reader.nextName();
            if ("activeCreativeID".equals(name)) {
                activeCreativeId = reader.nextLong();
            } else if ("priority".equals(name)) {
                priority = reader.nextInt();
            } else if ("campaignID".equals(name)) {
                campaignId = reader.nextLong();
            } else if ("appToPromote".equals(name)) {
                // The nested object is read from the same reader, which ends just past it, so the
                // loop can continue with the next key.
                appToPromote = new AppToPromote(reader);
            } else if ("scenes".equals(name)) {
                sceneIds = new ArrayList<String>();
                sceneStats = new HashMap<String, SceneStats>();
                reader.beginArray();
                while(reader.hasNext()) {
                    final String sceneId = reader.nextString();
                    sceneIds.add(sceneId);
                    // A repeated scene id is added to the list twice but keeps only one stats
                    // entry in the map.
                    sceneStats.put(sceneId, new SceneStats(sceneId));
                }
                reader.endArray();
            } else if ("showTemplate".equals(name)) {
                showTemplate = reader.nextInt();
            } else if ("s2s_tracking_url".equals(name)) {
                s2sTrackingUrl = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public int getPriority() { return priority; }
    public HashMap<String, SceneStats> getSceneStats() { return sceneStats; }
    public long getCampaignId() {return campaignId; }
    public AppToPromote getAppToPromote() { return appToPromote; }
    public List<String> getSceneIds() { return sceneIds; }
    public long getActiveCreativeId(){ return activeCreativeId; }

    private boolean isRequired;

    /**
     * Replaces any existing stats for that id with fresh zeroed counters and returns the live map,
     * not a copy.
     */
    public HashMap<String, SceneStats> addScene(String newSceneID) {
        sceneIds.add(newSceneID);
        sceneStats.put(newSceneID, new SceneStats(newSceneID));
        return sceneStats;
    }

    public int comparePriority(Campaign inCampaign) {
        // A higher priority sorts first: with this at 2 and the other at 5 the result is 3, which
        // places this campaign after the other.
        return inCampaign.getPriority() - priority;
    }

    /**
     * Built on the first call and reused afterwards, so later changes to the CDN path or the
     * creative id do not change the URL; appToPromote must already be set.
     */
    public HashMap<String, Object> getImageUrls(){
        if(imageUrls == null) {
            imageUrls = new HashMap<String, Object>();
            // Image URL: CDN path + app id + "/" + creative id + "/" + game id + "_image.png"
            final long creativeId = this.getActiveCreativeId();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.setLength(0);
            urlBuilder.append(PreferenceStore.getInstance().getCdnPath());
            urlBuilder.append(this.getAppToPromote().getAppToPromoteId()).append("/");
            urlBuilder.append(creativeId).append("/").append(AppConfig.gameId).append("_image.png");
            // For CDN path "P/", app id 42, creative id 1 and game id "G", the URL is
            // "P/42/1/G_image.png" with all spaces removed.
            String url = urlBuilder.toString().replace(" ", "");
            // The value is null because only the key is used as the image URL.
            imageUrls.put(url, null);
        }

        return imageUrls;
    }

    public String toString() {
        return "Campaign{" +
                "campaignID=" + campaignId +
                ", appToPromote=" + appToPromote +
                ", priority=" + priority +
                ", isCached=" + cached +
                ", campaignStats=" + sceneStats +
                '}';
    }

    public int getShowTemplate() { return showTemplate; }

    public String getS2sTrackingUrl() { return s2sTrackingUrl; }


    /**
     * An inner, non-static class, so every instance belongs to a Campaign; all counters start at
     * zero.
     */
    public class SceneStats {

        private String sceneId;
        private int requestCount;
        private int impressionCount;
        private int clickCount;
        private int accidentalClickCount;
        private int installCount;
        private int notReadyCount;

        public SceneStats(String sceneId) { this.sceneId = sceneId; }

        public String getSceneId() { return sceneId; }

        public int getRequestCount() { return requestCount; }
        public void incrementRequestCount() { requestCount += 1; }

        public int getImpressionCount() { return impressionCount; }
        public void incrementImpressionCount() { impressionCount += 1; }

        public int getNotReadyCount() { return notReadyCount; }
        public void incrementNotReadyCount() { notReadyCount++; }

        public int getClickCount() { return clickCount; }
        public void incrementClickCount() { clickCount += 1; }

        public int getInstallCount() { return installCount; }

        public int getAccidentalClickCount() { return accidentalClickCount; }
        public void incrementAccidentalClickCount() { accidentalClickCount += 1; }

        /**
         * Zeroes every counter but keeps the scene id.
         */
        public void reset() {
            requestCount = 0;
            impressionCount = 0;
            clickCount = 0;
            installCount = 0;
            accidentalClickCount = 0;
            notReadyCount = 0;
        }

        @Override
        public String toString() {
            return "SceneStats{" +
                    "sceneID='" + sceneId + '\'' +
                    ", requestCount=" + requestCount +
                    ", impressionCount=" + impressionCount +
                    ", clickCount=" + clickCount +
                    ", accidentalClickCount=" + accidentalClickCount +
                    ", installCount=" + installCount +
                    ", notReadyCount=" + notReadyCount +
                    '}';
        }

    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if the other object is not a Campaign.
        return comparePriority((Campaign)o);
    }
}
