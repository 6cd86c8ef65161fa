/*
 * Stand-in for the image loader library's file cache (see ImageLoader): one file per URL in the
 * app's cache folder.
 */
package com.guardanis.imageloader;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class FileCache {
    private final File directory;

    FileCache(Context context) {
        this.directory = new File(context.getCacheDir(), "imageloader");
    }

    File getFile(String url) {
        return new File(directory, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    /**
     * 0 when the URL has no cached file.
     */
    public long getLastModifiedAt(String url) {
        return getFile(url).lastModified();
    }

    public void delete(String url) {
        getFile(url).delete();
    }
}
