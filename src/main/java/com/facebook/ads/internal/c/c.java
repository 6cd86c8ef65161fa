package com.facebook.ads.internal.c;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * The image cache: one per app, a folder of the app's cache folder with one file per URL.
 */
public class c {
    private static final String TAG = c.class.getSimpleName();
    private static c instance;
    private final Context context;
    private final File folder;

    private c(Context context) {
        this.context = context;
        this.folder = new File(context.getCacheDir(), "images");
    }

    public static synchronized c a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new c(context.getApplicationContext());
        }
        return instance;
    }

    public void a(String url) {
        a(this.folder, url);
    }

    /**
     * The file that holds the URL's download in the folder.
     */
    static File b(File folder, String url) {
        return new File(folder, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    /**
     * Downloads the URL into the folder unless its file is there; a failed download is logged and
     * leaves no file.
     */
    static void a(File folder, String url) {
        File file = b(folder, url);
        if (file.exists()) {
            return;
        }
        try {
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                File part = new File(folder, file.getName() + ".part");
                try (InputStream inputStream = connection.getInputStream()) {
                    Files.copy(inputStream, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                connection.disconnect();
            }
        } catch (IOException exception) {
            Log.e(TAG, "Failed to download " + url, exception);
        }
    }
}
