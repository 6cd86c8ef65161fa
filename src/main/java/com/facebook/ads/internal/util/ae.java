package com.facebook.ads.internal.util;

/**
 * Something whose state can be saved, and restored by a constructor that takes it.
 */
public interface ae<T> {
    T getSaveInstanceState();
}
