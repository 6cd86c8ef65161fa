/*
 * Lazily created holder for an enabled flag that decides whether messages reach CrashReporter.
 * init either initialises CrashReporter with the given DSN and sets the flag, or only clears it.
 * capture forwards a message only while the flag is true.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

import com.reporting.logger.LogEvent;

public class SentryManager {
    private static SentryManager instance = null;

    private Boolean enabled = false;

    public static SentryManager getInstance() {
        if (instance == null) {
            instance = new SentryManager();
        }
        return instance;
    }

    public SentryManager() {
    }

    /**
     * A null isSdkEnabled throws NullPointerException when it is unboxed for the test.
     */
    public void init(Boolean isSdkEnabled, Context context, String defaultDSN) {
        if (isSdkEnabled) {
            CrashReporter.init(context, defaultDSN);
            this.setEnabled(true);
            Log.i("Brightwave", "Initializing Sentry IO");
        } else {
            this.setEnabled(false);
        }

    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean isEnabled() {
        return this.enabled;
    }

    public void capture(String event, LogEvent.Level level) {
        if (this.isEnabled()) {
            CrashReporter.captureMessage(event, level);
        }
    }
}
