/*
 * Parses the top-level ad session JSON object into the mode, session token, CDN path, aspect
 * ratio, app id, logging settings and the list of campaigns. Each element of "campaigns" is handed
 * to Campaign's JsonReader constructor, which consumes exactly one object. Keys that are not
 * recognised are skipped.
 */
package com.pridalor.sdk.response;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdData {

    private AppMode mode;
    private List<Campaign> campaigns;
    private String sessionToken;
    private String cdnPath;
    private String aspectRatio;
    private Boolean sentryLog;
    private String appId;
    private String sentryDsn;

    /**
     * Fields that are absent keep their defaults: Testing mode, no campaigns, logging off, and
     * null for the strings.
     */
    public AdData(JsonReader reader ) throws IOException {
        mode = AppMode.Testing;
        sessionToken = null;
        cdnPath = null;
        campaigns = new ArrayList<Campaign>();
        appId = null;
        sentryLog = false;
        reader.beginObject();
        while(reader.hasNext()) {
            String name = reader.nextName();
            if ("mode".equals(name)) {
                // valueOf needs the exact name "Testing" or "Production"; any other string throws
                // IllegalArgumentException out of this constructor.
                mode = AppMode.valueOf(reader.nextString());
            } else if ("sentry_log".equals(name)) {
                // Only "1" turns logging on; any other value leaves it false.
                sentryLog = "1".equals(reader.nextString());
            } else if ("app_id".equals(name)) {
                appId = reader.nextString();
            } else if ("sessionToken".equals(name)) {
                sessionToken = reader.nextString();
            } else if ("cdnPath".equals(name)) {
                cdnPath = reader.nextString();
            } else if ("aspectRatio".equals(name)) {
                aspectRatio = reader.nextString();
            } else if ("campaigns".equals(name)) {
                reader.beginArray();
                while(reader.hasNext()) {
                    final Campaign campaign = new Campaign(reader);
                    // Campaigns keep the order of the JSON array; sorting by priority is left to
                    // callers.
                    campaigns.add(campaign);
                }
                reader.endArray();
            } else if ("sentry_dsn".equals(name)) {
                sentryDsn = reader.nextString();
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public AppMode getMode() { return mode; }
    public List<Campaign> getCampaigns() { return campaigns; }
    public String getSessionToken() { return sessionToken; }
    public String getAspectRatio() { return aspectRatio; }
    public String getCdnPath() { return cdnPath; }
    public Boolean getSentryLog() { return sentryLog; }
    public String getAppId() { return appId; }

    @Override
    public String toString() {
        return "NewAdSessionResponseData{" +
                ", sessionToken='" + sessionToken + '\'' +
                ", cdnPath='" + cdnPath + '\'' +
                ", aspectRatio='" + aspectRatio + '\'' +
                ", appID='" + appId + '\'' +
                ", sentryLog='" + sentryLog + '\''+
                '}';
    }

    /**
     * Null unless the response contained sentry_dsn.
     */
    public String getSentryDsn() {
        return sentryDsn;
    }
}
