/*
 * Collects image and video downloads as Callables, then runs one batch on a ten-thread pool when
 * a(a_2) is called. A background thread submits the batch, blocks until it is done, and posts the
 * request's a() back through the handler. The pending queue is shared state: it is snapshotted and
 * cleared on each batch, so downloads added later form the next batch.
 */
package com.facebook.ads.internal.c;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b {
    private static final String TAG = b.class.getSimpleName();
    private final c imageCache;
    private final d videoCache;
    private final List<Callable<Boolean>> pending;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the completion callback runs on that thread.
     */
    private final Handler handler = new Handler();
    private final ExecutorService executor = Executors.newFixedThreadPool(10);

    public b(Context context) {
        this.imageCache = c.a(context);
        this.videoCache = d.a(context);
        this.pending = new ArrayList<>();
    }

    public void a(final a_2 request) {
        // Copied so that clearing pending below does not change the batch already handed to the
        // worker thread.
        final ArrayList<Callable<Boolean>> tasks = new ArrayList<>(this.pending);
        new Thread(new Runnable() {
            public void run() {
                List<Future<Boolean>> futures = new ArrayList<>(tasks.size());

                for (Callable<Boolean> task : tasks) {
                    futures.add(b.this.executor.submit(task));
                }

                // wait until every queued download has finished
                try {
                    // The catch is outside the loop, so the first failing or interrupted download
                    // stops the waiting for the remaining futures.
                    for (Future<Boolean> future : futures) {
                        future.get();
                    }
                } catch (InterruptedException | ExecutionException exception) {
                    Log.e(b.TAG, "Exception while executing cache downloads.", exception);
                }

                // Posted whether or not the downloads succeeded, so the request always gets its
                // callback.
                b.this.handler.post(new Runnable() {
                    public void run() {
                        request.a();
                    }
                });
            }
        }).start();
        this.pending.clear();
    }

    public void a(String url) {
        this.pending.add(new ImageDownload(url));
    }

    public void b(String url) {
        this.pending.add(new VideoDownload(url));
    }

    public String c(String url) {
        return this.videoCache.b(url);
    }

    private class VideoDownload implements Callable<Boolean> {
        private final String url;

        public VideoDownload(String url) {
            this.url = url;
        }

        /**
         * Always returns true; the value is only awaited through future.get(), never read.
         */
        public Boolean a() {
            b.this.videoCache.a(this.url);
            return true;
        }

        public Boolean call() {
            return this.a();
        }
    }

    private class ImageDownload implements Callable<Boolean> {
        private final String url;

        public ImageDownload(String url) {
            this.url = url;
        }

        public Boolean a() {
            b.this.imageCache.a(this.url);
            return true;
        }

        public Boolean call() {
            return this.a();
        }
    }
}
