/*
 * Static helpers that ask the Android platform, through a caller-supplied Context, whether a
 * package is installed and whether a Wi-Fi or mobile network is connected, and that read the
 * screen's pixel height and width. The methods share no state and can be called in any order.
 */
package com.pridalor.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * Detects installation by asking the PackageManager for the package's info and treating
     * NameNotFoundException as absent; the returned info itself is never used.
     */
    public static boolean isPackageInstalled(String sPackageName, Context context) {
        boolean bPackageInstalled = true;
        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo(sPackageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException firstE) {
            bPackageInstalled = false;
        }

        return bPackageInstalled;
    }

    /**
     * Returns true when at least one network whose type name is WIFI or MOBILE, compared without
     * case, reports connected; a connected network of any other type, such as Ethernet, on its own
     * yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfoArray = connManager.getAllNetworkInfo();

        boolean gotWifi = false;
        boolean gotMobile = false;

        for (NetworkInfo oneNetworkInfo : networkInfoArray) {
            if (oneNetworkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (oneNetworkInfo.isConnected())
                    gotWifi = true;

            if (oneNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (oneNetworkInfo.isConnected())
                    gotMobile = true;

        }

        return gotWifi || gotMobile;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); // getting the screen
        display.getMetrics(metrics); // Populating metrics instance
        return metrics.heightPixels;

    }

    /**
     * Reads the width from the context's resources, not from the default display that
     * getScreenHeight queries.
     */
    public static int getScreenWidth(Context context) {

        // Get width of the screen
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
