package com.facebook.ads.internal.c;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The video cache: one per app, a folder of the app's cache folder filled like the image cache c.
 */
public class d {
    private static d a;
    private final Context f;
    private final File g;

    private d(Context context) {
        this.f = context;
        this.g = new File(context.getCacheDir(), "videos");
    }

    public static synchronized d a(Context context) {
        if (a == null || a.f != context.getApplicationContext()) {
            a = new d(context.getApplicationContext());
        }
        return a;
    }

    public void a(String url) {
        c.a(this.g, url);
    }

    /**
     * The cached file's local URI when the video is there, else the URL as given.
     */
    public String b(String url) {
        File file = c.b(this.g, url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }
}
