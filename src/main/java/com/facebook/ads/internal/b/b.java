package com.facebook.ads.internal.b;

/**
 * One view-ability test, handed in by the caller: the percentage of the view that must be on
 * screen, the seconds of watched time it must hold, and, in a(), what to do once it has held.
 */
public abstract class b {
    final double visiblePercent;
    final double seconds;

    public b(double visiblePercent, double seconds) {
        this.visiblePercent = visiblePercent;
        this.seconds = seconds;
    }

    /**
     * Called once, when the view has stayed at or above the percentage for the seconds.
     */
    public abstract void a();
}
