package com.facebook.ads.internal.c;

/**
 * The caller's callback for b.a(a_2): runs on the main thread once every queued download has
 * finished.
 */
public interface a_2 {
    void a();
}
