package com.b.a;

import static org.junit.Assert.assertEquals;

import com.pridalor.sdk.SdkTestCase;
import com.reporting.logger.LogEvent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class CrashReporterTest extends SdkTestCase {

    @Test
    public void eachCaptureArrivesAsOneEventWithItsLevel() {
        SentryManager.getInstance().init(true, activity, server.dsn());
        for (LogEvent.Level level : LogEvent.Level.values()) {
            SentryManager.getInstance().capture("reported " + level, level);
        }
        await(() -> count("-> 200 event level=") >= 3);
        assertEquals(1, count("event level=debug message=reported DEBUG"));
        assertEquals(1, count("event level=error message=reported ERROR"));
        assertEquals(1, count("event level=fatal message=reported FATAL"));
    }

    @Test
    public void disabledReporterSendsNothing() throws Exception {
        SentryManager.getInstance().init(false, activity, server.dsn());
        SentryManager.getInstance().capture("not reported", LogEvent.Level.ERROR);
        Thread.sleep(300);
        assertEquals(0, server.lines.size());
    }

    @Test
    public void refusedEventStaysQueuedAndIsSentOnNextInit() throws Exception {
        SentryManager.getInstance().init(true, activity, server.dsn().replace("standin-public", "unknown-key"));
        SentryManager.getInstance().capture("sent again", LogEvent.Level.ERROR);
        Field events = CrashReporter.EventQueue.class.getDeclaredField("events");
        events.setAccessible(true);
        List<?> queued = (List<?>) events.get(CrashReporter.EventQueue.getInstance());
        await(() -> queued.size() == 1);
        assertEquals(1, count("-> 403"));
        assertEquals(0, count("message=sent again"));

        SentryManager.getInstance().init(true, activity, server.dsn());
        await(() -> count("-> 200 event level=error message=sent again") == 1);
        await(queued::isEmpty);
    }
}
