/*
 * Checks AdDisplayer.preloadImages with campaigns parsed from JSON and images served by the
 * server's /cdn/ route. Four campaigns whose images cannot be found are queued ahead of two that
 * can be. Both good ones must end cached and the four must not, each failing once. A loaded image
 * must be in the loader's file cache, and preloading it again must not fetch it a second time.
 */
package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;

import com.guardanis.imageloader.ImageLoader;
import com.pridalor.sdk.image.AdDisplayer;
import com.pridalor.sdk.response.Campaign;

import org.junit.Test;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ImageRequestQueueTest extends SdkTestCase {

    /**
     * Only the creative and app-to-promote ids are given, and those are what the image URL is
     * built from, for example 42 and 1 give /cdn/42/1/7001_image.png.
     */
    private static Campaign campaign(long appToPromoteId, long creativeId) throws Exception {
        return new Campaign(new JsonReader(new StringReader("{\"activeCreativeID\":" + creativeId
                + ",\"appToPromote\":{\"appToPromoteID\":" + appToPromoteId + "}}")));
    }

    @Test
    public void failedImagesFreeTheirSlotsAndLoadedOnesAreCachedOnce() throws Exception {
        // The server serves an image only when the file name is the campaign's app id plus
        // _image.png, and 7001 is the id the session tests expect for demo-app-key.
        PreferenceStore.getInstance().setCdnPath(server.base + "/cdn/");
        AppConfig.gameId = "7001";
        List<Campaign> missing = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Ids 90 to 93 are expected to have no image on the server.
            missing.add(campaign(90 + i, 1));
            AdDisplayer.getInstance().preloadImages(missing.get(i));
        }
        Campaign first = campaign(42, 1);
        Campaign second = campaign(43, 2);
        AdDisplayer.getInstance().preloadImages(first);
        AdDisplayer.getInstance().preloadImages(second);

        await(() -> first.isCached() && second.isCached());
        // Server lines read like "GET /cdn/90/1/7001_image.png -> 404 not_found ...", so exactly
        // four means one failed request per missing campaign.
        await(() -> count("-> 404") == 4);
        for (Campaign campaign : missing) {
            assertFalse(campaign.isCached());
        }
        String url = server.base + "/cdn/42/1/7001_image.png";
        assertNotNull(first.getImageUrls().get(url));
        // The file cache reports 0 for a URL with no stored file, so a positive time means the
        // image was saved.
        assertTrue(ImageLoader.getInstance(activity).getFileCache().getLastModifiedAt(url) > 0);

        AdDisplayer.getInstance().preloadImages(first);
        Thread.sleep(200);
        // Each request prints one line starting with its method and path, so this counts downloads
        // of the image, and 1 means the repeat preload used the cached copy.
        assertEquals(1, count("GET /cdn/42/1/7001_image.png"));
    }
}
