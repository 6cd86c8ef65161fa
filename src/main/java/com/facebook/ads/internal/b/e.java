package com.facebook.ads.internal.b;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

/**
 * Measures how much of a view is on screen.
 */
public final class e {

    /**
     * The percentage of the view's area that is on screen: 0 when it or a parent is not shown, it is
     * not in a window, or the screen is off.
     */
    public static double a(View view, Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Rect visible = new Rect();
        if (!view.isShown() || !powerManager.isInteractive() || !view.getGlobalVisibleRect(visible)) {
            return 0.0D;
        }
        return 100.0D * visible.width() * visible.height() / ((double) view.getWidth() * view.getHeight());
    }
}
