package com.facebook.ads.internal.b;

import android.os.Bundle;

import com.facebook.ads.internal.util.ae;

/**
 * One running test of a_2: counts watched time while the view stays at or above the test's
 * percentage, starts over when it drops below, and tells the test once, when the count reaches
 * its seconds.
 */
public final class d implements ae<Bundle> {
    private final b test;
    /**
     * The watched time at which the view last reached the percentage; -1 while it is below.
     */
    private double start = -1.0D;
    private boolean done;

    public d(b test) {
        this.test = test;
    }

    public d(b test, Bundle savedInstanceState) {
        this.test = test;
        this.start = savedInstanceState.getDouble("START");
        this.done = savedInstanceState.getBoolean("DONE");
    }

    public void a(double watchedTime, double visiblePercent) {
        if (this.done) {
            return;
        }
        if (visiblePercent < this.test.visiblePercent) {
            this.start = -1.0D;
            return;
        }
        if (this.start < 0.0D) {
            this.start = watchedTime;
        }
        if (watchedTime - this.start >= this.test.seconds) {
            this.done = true;
            this.test.a();
        }
    }

    public Bundle getSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putDouble("START", this.start);
        savedInstanceState.putBoolean("DONE", this.done);
        return savedInstanceState;
    }
}
