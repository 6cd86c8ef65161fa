/*
 * Drives PridaLorManager against the server's API, CDN, click and error-report routes.
 * Constructing it starts a session for demo-app-key, stores the token and CDN path, sets the game
 * id and preloads one image per campaign. A click opens either the tracker's redirect target or a
 * market URI through a started activity, and stores a click row. A PACKAGE_ADDED broadcast for the
 * clicked package then leads to an install report and the row's removal.
 */
package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.JsonReader;

import com.b.a.SentryManager;
import com.pridalor.sdk.response.Campaign;

import org.junit.Test;

import java.io.StringReader;
import java.util.List;

public class PridaLorManagerTest extends SdkTestCase {

    /**
     * Waits until the session has delivered three campaigns and every image has arrived, so each
     * test starts from a fully loaded manager.
     */
    private PridaLorManager startSession() {
        PridaLorManager manager = new PridaLorManager(activity, "demo-app-key");
        await(() -> manager.getCampaigns().size() == 3
                && manager.getCampaigns().stream().allMatch(Campaign::isCached));
        return manager;
    }

    /**
     * Peeks until an intent has been started, then takes it, so a later call waits for a new one.
     */
    private Intent awaitStartedActivity() {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsSessionKeepsItStartsReporterAndPreloadsImages() {
        PridaLorManager manager = startSession();

        List<Campaign> campaigns = manager.getCampaigns();
        // The expected order 102, 101, 103 is not the ids' order; CampaignTest shows that sorting
        // puts the higher priority first.
        assertEquals(102, campaigns.get(0).getCampaignId());
        assertEquals(101, campaigns.get(1).getCampaignId());
        assertEquals(103, campaigns.get(2).getCampaignId());
        String token = PreferenceStore.getInstance().getSessionToken();
        assertNotNull(token);
        // Session lines read "session appKey=... deviceID=... token=T width=...", so one match
        // means a single session request has carried this token.
        assertEquals(1, count("token=" + token + " width="));
        assertEquals(server.base + "/cdn/", PreferenceStore.getInstance().getCdnPath());
        assertEquals("7001", AppConfig.gameId);
        // Each served image prints "cdn <path> 200", one per campaign.
        assertEquals(3, count("cdn /cdn/"));
        // Setup turns SentryManager off, so this shows the session reply, which carries a DSN and
        // sentry_log 1, turned it back on; the debug event is then looked for on the server's
        // /api/ route.
        assertTrue(SentryManager.getInstance().isEnabled());
        await(() -> count("event level=debug") > 0);
    }

    @Test
    public void clickWithTrackingUrlStoresClickRecordsItAndOpensRedirectThenInstallIsReported() {
        PridaLorManager manager = startSession();
        Campaign campaign = manager.getCampaigns().get(0);

        manager.onAdClick(campaign, "0");

        // The intent carries the Location that the server's /click/ route returns, so campaign 102
        // must have a tracking URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.racerblitz",
                awaitStartedActivity().getDataString());
        assertEquals("statusClick", clickStats("com.example.racerblitz").get(0).getStatus());
        await(() -> count("click campaign=102 clickID=") == 1);
        // The click report must carry the scene passed to onAdClick.
        assertEquals(1, count("sceneID=0 advertising_id="));

        // Robolectric delivers the broadcast to receivers registered for PACKAGE_ADDED with this
        // package URI.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racerblitz")));
        await(() -> clickStats("com.example.racerblitz").isEmpty());
        // The install line repeats campaign, package, scene and app key from the stored click row.
        assertEquals(1, count("install campaign=102 package=com.example.racerblitz scene=0 appKey=demo-app-key"));
    }

    @Test
    public void clickWithoutTrackingUrlOpensStore() {
        PridaLorManager manager = startSession();

        manager.onAdClick(manager.getCampaigns().get(2), "1");

        // Campaign index 2 has no tracking URL, so the store opens with a market URI and no
        // /click/ request is made.
        assertEquals("market://details?id=com.example.farmvalley", awaitStartedActivity().getDataString());
        assertEquals(0, count("GET /click/"));
    }

    @Test
    public void trackerWithoutRedirectOpensStoreAndSendsFallback() throws Exception {
        PridaLorManager manager = startSession();
        // The tracking URL points at campaign 999, which the server answers with 404.
        Campaign campaign = new Campaign(new JsonReader(new StringReader("{\"campaignID\":999,"
                + "\"appToPromote\":{\"appToPromoteID\":9,\"packageID\":\"com.example.none\"},"
                + "\"s2s_tracking_url\":\"" + server.base + "/click/999\"}")));

        manager.onAdClick(campaign, "0");

        assertEquals("market://details?id=com.example.none", awaitStartedActivity().getDataString());
        // The store still opens with the packageID, and the tracker URL is expected to be
        // requested twice, both times getting 404.
        await(() -> count("GET /click/999 -> 404") == 2);
    }
}
