package com.facebook.ads.internal.b;

import android.os.Bundle;

import com.facebook.ads.internal.util.ae;

/**
 * One running test of a_2: counts watched time while the view stays at or above the test's
 * percentage, starts over when it drops below, and tells the test once, when the count reaches
 * its seconds.
 */
public final class d implements ae<Bundle> {
    private final b a;
    /**
     * The watched time at which the view last reached the percentage; -1 while it is below.
     */
    private double f = -1.0D;
    private boolean g;

    public d(b test) {
        this.a = test;
    }

    public d(b test, Bundle savedInstanceState) {
        this.a = test;
        this.f = savedInstanceState.getDouble("START");
        this.g = savedInstanceState.getBoolean("DONE");
    }

    public void a(double watchedTime, double visiblePercent) {
        if (this.g) {
            return;
        }
        if (visiblePercent < this.a.a) {
            this.f = -1.0D;
            return;
        }
        if (this.f < 0.0D) {
            this.f = watchedTime;
        }
        if (watchedTime - this.f >= this.a.f) {
            this.g = true;
            this.a.a();
        }
    }

    public Bundle getSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putDouble("START", this.f);
        savedInstanceState.putBoolean("DONE", this.g);
        return savedInstanceState;
    }
}
