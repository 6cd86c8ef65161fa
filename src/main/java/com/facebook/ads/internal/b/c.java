package com.facebook.ads.internal.b;

import java.io.Serializable;

/**
 * The statistics of a_2: the watched time, the part of it with the view on screen, and the
 * video's length, all in the player's units.
 */
public final class c implements Serializable {
    private double a;
    private double f;
    private double g;
    /**
     * The watched time of the last measurement, from which the next one counts.
     */
    private double h;

    public void a() {
        this.a = 0.0D;
        this.f = 0.0D;
        this.g = 0.0D;
        this.h = 0.0D;
    }

    public void b(double watchedTime, double videoLength) {
        this.a = watchedTime;
        this.g = videoLength;
    }

    public void a(double watchedTime, double visiblePercent) {
        if (visiblePercent > 0.0D) {
            this.f += watchedTime - this.h;
        }
        this.h = watchedTime;
    }

    /**
     * The watched time.
     */
    public double c() {
        return this.a;
    }

    /**
     * The watched time with the view on screen.
     */
    public double d() {
        return this.f;
    }

    /**
     * The video's length.
     */
    public double e() {
        return this.g;
    }
}
