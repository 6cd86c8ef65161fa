/*
 * Unit checks of Campaign. The count constructor makes scene ids "0" to "n-1", and addScene
 * appends one and returns the campaign's own stats map. SceneStats counts each kind of event and
 * reset zeroes all of them. Parsing skips unknown JSON fields, and sorting puts the highest
 * priority first. The image URL is built from the CDN path and game id once and then kept.
 */
package com.pridalor.sdk.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.JsonReader;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.PreferenceStore;
import com.pridalor.sdk.SdkTestCase;

import org.junit.Test;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CampaignTest extends SdkTestCase {

    @Test
    public void placeholderScenesCountAndReset() {
        // 3 gives scene ids "0", "1" and "2".
        Campaign campaign = new Campaign(3);
        assertEquals(Arrays.asList("0", "1", "2"), campaign.getSceneIds());

        HashMap<String, Campaign.SceneStats> stats = campaign.addScene("7");
        // assertSame checks that addScene hands back the campaign's own map rather than a copy.
        assertSame(campaign.getSceneStats(), stats);
        assertEquals(Arrays.asList("0", "1", "2", "7"), campaign.getSceneIds());

        Campaign.SceneStats scene = stats.get("7");
        scene.incrementRequestCount();
        scene.incrementImpressionCount();
        scene.incrementImpressionCount();
        scene.incrementClickCount();
        scene.incrementAccidentalClickCount();
        scene.incrementNotReadyCount();
        assertEquals(1, scene.getRequestCount());
        assertEquals(2, scene.getImpressionCount());
        assertEquals(1, scene.getClickCount());
        assertEquals(1, scene.getAccidentalClickCount());
        assertEquals(1, scene.getNotReadyCount());

        scene.reset();
        // Reset must zero all six counters, installs included, while the scene id stays.
        assertEquals(0, scene.getRequestCount() + scene.getImpressionCount() + scene.getClickCount()
                + scene.getAccidentalClickCount() + scene.getNotReadyCount() + scene.getInstallCount());
        assertEquals("7", scene.getSceneId());
    }

    @Test
    public void campaignsSortByPriorityAndBuildTheirImageUrlOnce() throws Exception {
        List<Campaign> campaigns = new ArrayList<>();
        for (int priority : new int[]{2, 9, 5}) {
            // The unknown object and array, both inside appToPromote and at the top level, must be
            // skipped whole, or priority and appToPromoteID would not be read.
            campaigns.add(new Campaign(new JsonReader(new StringReader("{\"priority\":" + priority
                    + ",\"appToPromote\":{\"appToPromoteID\":42,\"unknown\":{\"a\":[1]}},\"unknown\":[1,{}]}"))));
        }
        // Sorting [2, 9, 5] gives [9, 5, 2], highest priority first.
        Collections.sort(campaigns);
        assertEquals(9, campaigns.get(0).getPriority());
        assertEquals(5, campaigns.get(1).getPriority());
        assertEquals(2, campaigns.get(2).getPriority());

        PreferenceStore.getInstance().setCdnPath("http://cdn.test/ads/ ");
        AppConfig.gameId = "G";
        Campaign campaign = campaigns.get(0);
        // The trailing space in the CDN path is dropped, and creative 1 is used although no
        // activeCreativeID was given, so the URL is cdn/ads/42/1/G_image.png.
        assertEquals(Collections.singleton("http://cdn.test/ads/42/1/G_image.png"), campaign.getImageUrls().keySet());

        PreferenceStore.getInstance().setCdnPath("http://other.test/");
        // Changing the CDN path afterwards leaves the URL as it was, so it is built on the first
        // call and kept.
        assertEquals(Collections.singleton("http://cdn.test/ads/42/1/G_image.png"), campaign.getImageUrls().keySet());
    }
}
