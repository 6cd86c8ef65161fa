/*
 * Stand-in for the image loader library com.guardanis.imageloader, which no registry here serves:
 * only the members the SDK calls. One loader per app, holding the app's file cache.
 */
package com.guardanis.imageloader;

import android.content.Context;

public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final FileCache fileCache;

    private ImageLoader(Context context) {
        this.context = context;
        this.fileCache = new FileCache(context);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    public FileCache getFileCache() {
        return fileCache;
    }
}
