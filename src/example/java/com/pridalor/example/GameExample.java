package com.pridalor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.InstallTracker;
import com.pridalor.sdk.PreferenceStore;
import com.pridalor.sdk.PridaLorManager;
import com.pridalor.sdk.response.Campaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The game's part, against the stand-in server given by -Dstandin.url: it starts the SDK, clicks
 * the first campaign and reports that campaign's app as installed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("No " + what + " from " + AppConfig.serverUrl);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printClickStats(String packageId) {
        Cursor cursor = InstallTracker.ClickStatsTable.getInstance()
                .rawQuery("SELECT campaign_id, scene_id, status FROM ClickStats WHERE package_id = ?", new String[]{packageId});
        System.out.println("ClickStats rows for " + packageId + ": " + cursor.getCount());
        while (cursor.moveToNext()) {
            System.out.println("  campaign " + cursor.getLong(0) + ", scene " + cursor.getString(1) + ", " + cursor.getString(2));
        }
        cursor.close();
    }

    @Test
    public void run() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.serverUrl = System.getProperty("standin.url", "http://127.0.0.1:8765") + "/admin/api_v2/";

        PridaLorManager manager = new PridaLorManager(activity, "demo-app-key");
        waitFor("session", () -> !manager.getCampaigns().isEmpty());
        waitFor("images", () -> manager.getCampaigns().stream().allMatch(Campaign::isCached));
        System.out.println("Session token: " + PreferenceStore.getInstance().getSessionToken());
        for (Campaign campaign : manager.getCampaigns()) {
            System.out.println("Campaign " + campaign.getCampaignId() + ", priority " + campaign.getPriority()
                    + ", app " + campaign.getAppToPromote().getPackageId() + ", cached " + campaign.isCached());
        }

        Campaign first = manager.getCampaigns().get(0);
        String packageId = first.getAppToPromote().getPackageId();
        manager.onAdClick(first, first.getSceneIds().get(0));
        waitFor("started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("Click opened: " + opened.getAction() + " " + opened.getDataString());
        printClickStats(packageId);

        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageId)));
        waitFor("install reply", () -> {
            Cursor cursor = InstallTracker.ClickStatsTable.getInstance()
                    .rawQuery("SELECT _id FROM ClickStats WHERE package_id = ?", new String[]{packageId});
            boolean empty = cursor.getCount() == 0;
            cursor.close();
            return empty;
        });
        System.out.println("After the install of " + packageId + " was reported:");
        printClickStats(packageId);
    }
}
