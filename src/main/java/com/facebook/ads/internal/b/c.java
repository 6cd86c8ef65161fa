package com.facebook.ads.internal.b;

import java.io.Serializable;

/**
 * The statistics of a_2: the watched time, the part of it with the view on screen, and the
 * video's length, all in the player's units.
 */
public final class c implements Serializable {
    private double watchedTime;
    private double visibleTime;
    private double videoLength;
    /**
     * The watched time of the last measurement, from which the next one counts.
     */
    private double lastWatchedTime;

    public void a() {
        this.watchedTime = 0.0D;
        this.visibleTime = 0.0D;
        this.videoLength = 0.0D;
        this.lastWatchedTime = 0.0D;
    }

    public void b(double watchedTime, double videoLength) {
        this.watchedTime = watchedTime;
        this.videoLength = videoLength;
    }

    public void a(double watchedTime, double visiblePercent) {
        if (visiblePercent > 0.0D) {
            this.visibleTime += watchedTime - this.lastWatchedTime;
        }
        this.lastWatchedTime = watchedTime;
    }

    /**
     * The watched time.
     */
    public double c() {
        return this.watchedTime;
    }

    /**
     * The watched time with the view on screen.
     */
    public double d() {
        return this.visibleTime;
    }

    /**
     * The video's length.
     */
    public double e() {
        return this.videoLength;
    }
}
