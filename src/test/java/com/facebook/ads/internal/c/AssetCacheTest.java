/*
 * Checks b through a Robolectric activity and the shared server. Two image URLs go to a(String)
 * and two video URLs to b(String). The Runnable later given to a must run once, and when it runs
 * both image files must already exist under the cache folder's images directory and c(video) must
 * start with file:. A video URL the server cannot serve must come back from c unchanged and be
 * logged once under tag c.
 */
package com.facebook.ads.internal.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.pridalor.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class AssetCacheTest extends SdkTestCase {

    @Test
    public void callbackRunsOnceAfterEveryDownloadAndVideosResolveToTheirFiles() throws Exception {
        String firstImage = server.base + "/cdn/42/1/7001_image.png";
        String secondImage = server.base + "/cdn/43/2/7001_image.png";
        String video = server.base + "/cdn/44/1/7001_image.png";
        // The server's /cdn/ route wants a last segment of app id plus _image.png, so this path
        // always gets a 404.
        String missingVideo = server.base + "/cdn/0/0/missing.mp4";
        File images = new File(activity.getCacheDir(), "images");
        AtomicInteger calls = new AtomicInteger();
        AtomicInteger filesAtCallback = new AtomicInteger();
        b cache = new b(activity);
        cache.a(firstImage);
        cache.a(secondImage);
        cache.b(video);
        cache.b(missingVideo);

        cache.a(() -> {
            calls.incrementAndGet();
            // Counted inside the callback, so it records what exists at the moment it runs rather
            // than later.
            filesAtCallback.set((c.b(images, firstImage).exists() ? 1 : 0) + (c.b(images, secondImage).exists() ? 1 : 0)
                    + (cache.c(video).startsWith("file:") ? 1 : 0));
        });
        // Idles the main looper until the first run; calls must still be 1 at the end.
        await(() -> calls.get() == 1);
        Thread.sleep(200);
        await(() -> true);

        assertEquals(1, calls.get());
        assertEquals(3, filesAtCallback.get());
        // Uri.parse turns the file: value into a plain path, and the file there must be non-empty.
        assertTrue(new File(Uri.parse(cache.c(video)).getPath()).length() > 0);
        assertEquals(missingVideo, cache.c(missingVideo));
        // ShadowLog keeps android.util.Log entries, and exactly one under tag c may mention the
        // failing URL.
        assertEquals(1, ShadowLog.getLogsForTag("c").stream().filter(log -> log.msg.contains(missingVideo)).count());
    }
}
