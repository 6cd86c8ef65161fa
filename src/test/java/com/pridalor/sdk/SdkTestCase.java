/*
 * Base for every test here. The server is started once per test class from campaigns.tsv, and each
 * test gets a fresh Robolectric activity wired into AppConfig and AdvertisingIdManager.
 * SentryManager is switched off and the server's log is cleared before each test. await polls a
 * condition while running the main looper, count reads the server's printed lines, and clickStats
 * reads rows of the ClickStats table.
 */
package com.pridalor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.b.a.SentryManager;
import com.c.a.AdvertisingIdManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs each test in an Activity, with the SDK pointed at a stand-in server of this class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected static StandInServer server;
    protected Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the server's base URL carries the real one.
        // The data path is relative, so tests must run from the project root.
        server = StandInServer.start(0, Paths.get("stubs/server/standin/campaigns.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.http.stop(0);
    }

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These are static fields shared by every test in the JVM, so they are set anew each time;
        // this also undoes tests that point serverUrl at routes of their own.
        AppConfig.context = activity;
        AppConfig.serverUrl = server.base + "/admin/api_v2/";
        AdvertisingIdManager.appContext = activity;
        SentryManager.getInstance().setEnabled(false);
        // Cleared so that count only sees requests made by the current test.
        server.lines.clear();
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with the server's whole log once ten seconds have passed; the check comes
            // before each idle, so the condition is tested again after every idle.
            assertTrue("timed out; the server had " + server.lines, System.currentTimeMillis() < end);
            // Runs tasks posted to the main thread, such as callbacks; the short sleep lets
            // background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The server's lines that contain the text.
     */
    public static long count(String text) {
        // Plain substring match, so "-> 404" counts any line with that status.
        return server.lines.stream().filter(line -> line.contains(text)).count();
    }

    static List<InstallTracker.ClickStat> clickStats(String packageId) {
        InstallTracker.ClickStatsTable table = InstallTracker.ClickStatsTable.getInstance();
        Cursor cursor = table.rawQuery("SELECT * FROM ClickStats WHERE package_id = ?", new String[]{packageId});
        // The cursor is moved to its first row before parseList and closed after; tests treat an
        // empty list as a deleted row.
        cursor.moveToFirst();
        List<InstallTracker.ClickStat> stats = table.parseList(cursor);
        cursor.close();
        return stats;
    }
}
