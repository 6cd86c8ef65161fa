package com.facebook.ads.internal.c;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The video cache: one per app, a folder of the app's cache folder filled like the image cache c.
 */
public class d {
    private static d instance;
    private final Context context;
    private final File folder;

    private d(Context context) {
        this.context = context;
        this.folder = new File(context.getCacheDir(), "videos");
    }

    public static synchronized d a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new d(context.getApplicationContext());
        }
        return instance;
    }

    public void a(String url) {
        c.a(this.folder, url);
    }

    /**
     * The cached file's local URI when the video is there, else the URL as given.
     */
    public String b(String url) {
        File file = c.b(this.folder, url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }
}
