/*
 * Stand-in for the image loader library's request (see ImageLoader): execute() downloads the URL
 * into the file cache on a background thread unless a fresh copy is there, decodes it at the
 * required width and calls back on the main thread; any failure goes to the error callback.
 */
package com.guardanis.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageRequest {

    public interface ImageSuccessCallback {
        void onImageReady(ImageRequest request, Drawable drawable);
    }

    public interface ImageErrorCallback {
        void onImageLoadingFailure(ImageRequest request, Throwable throwable);
    }

    private final Context context;
    private String targetUrl;
    private int requiredImageWidth;
    private long maxCacheDurationMs;
    private ImageSuccessCallback successCallback;
    private ImageErrorCallback errorCallback;

    public ImageRequest(Context context) {
        this.context = context;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setRequiredImageWidth(int requiredImageWidth) {
        this.requiredImageWidth = requiredImageWidth;
    }

    public void setMaxCacheDurationMs(long maxCacheDurationMs) {
        this.maxCacheDurationMs = maxCacheDurationMs;
    }

    public long getMaxCacheDurationMs() {
        return maxCacheDurationMs;
    }

    public void setSuccessCallback(ImageSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public void setErrorCallback(ImageErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Drawable drawable = load();
                mainHandler.post(() -> successCallback.onImageReady(this, drawable));
            } catch (Exception e) {
                mainHandler.post(() -> errorCallback.onImageLoadingFailure(this, e));
            }
        }).start();
    }

    private Drawable load() throws IOException {
        File file = ImageLoader.getInstance(context).getFileCache().getFile(targetUrl);
        if (System.currentTimeMillis() - file.lastModified() >= maxCacheDurationMs) {
            download(file);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("Cannot decode " + targetUrl);
        }
        if (requiredImageWidth > 0) {
            int height = Math.max(1, bitmap.getHeight() * requiredImageWidth / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, requiredImageWidth, height, true);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private void download(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + targetUrl);
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            connection.disconnect();
        }
    }
}
