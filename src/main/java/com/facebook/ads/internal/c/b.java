package com.facebook.ads.internal.c;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b {
    private static final String a = b.class.getSimpleName();
    private final c d_3;
    private final d e;
    private final List<Callable<Boolean>> f;
    private final Handler b_3 = new Handler();
    private final ExecutorService c_3 = Executors.newFixedThreadPool(10);

    public b(Context context) {
        this.d_3 = c.a(context);
        this.e = d.a(context);
        this.f = new ArrayList();
    }

    public void a(final com.facebook.ads.internal.c.a_2 request) {
        final ArrayList tasks = new ArrayList(this.f);
        new Thread(new Runnable() {
            public void run() {
                List futures = new ArrayList(tasks.size());
                Iterator iterator;

                Callable task;
                for(iterator = tasks.iterator(); iterator.hasNext(); futures.add(b.this.c_3.submit(task))) {
                    task = (Callable)iterator.next();
                }

                // wait until every queued download has finished
                try {
                    for(iterator = futures.iterator(); iterator.hasNext(); ((Future)iterator.next()).get()) {
                        ;
                    }
                } catch (InterruptedException | ExecutionException exception) {
                    Log.e(b.a, "Exception while executing cache downloads.", exception);
                }

                b.this.b_3.post(new Runnable() {
                    public void run() {
                        request.a();
                    }
                });
            }
        }).start();
        this.f.clear();
    }

    public void a(String url) {
        this.f.add(new a_2(url));
    }

    public void b(String url) {
        this.f.add(new b.b_2(url));
    }

    public String c(String url) {
        return this.e.b(url);
    }

    private class b_2 implements Callable<Boolean> {
        private final String b_3;

        public b_2(String url) {
            this.b_3 = url;
        }

        public Boolean a() {
            b.this.e.a(this.b_3);
            return true;
        }

        public Boolean call() {
            return this.a();
        }
    }

    private class a_2 implements Callable<Boolean> {
        private final String b_3;

        public a_2(String url) {
            this.b_3 = url;
        }

        public Boolean a() {
            b.this.d_3.a(this.b_3);
            return true;
        }

        public Boolean call() {
            return this.a();
        }
    }
}
