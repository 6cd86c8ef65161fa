/*
 * Resolves a campaign's click URL on a background thread, then opens the result on the main
 * thread. doInBackground sends one GET with redirects turned off and, on a 302 or 300 reply, keeps
 * the Location header as the destination. handleRedirect then records the click and either opens
 * that destination with an ACTION_VIEW intent or asks the manager to open the campaign's app in
 * the store. Every failure in the background step is reported through SentryManager and leaves the
 * result empty or null, so it ends in the store branch.
 */
package com.pridalor.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.pridalor.sdk.network.AdRequests;
import com.pridalor.sdk.response.Campaign;
import com.reporting.logger.LogEvent;
import com.b.a.SentryManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

class RedirectResolveTask extends AsyncTask<Void, Void, String> {
    private final Campaign campaign;
    private final String url;
    private final PridaLorManager manager;
    /**
     * Only passed through to AdRequests.recordClick, together with clickId, advertisingId and
     * sha1AdvertisingId.
     */
    private final String sceneId;
    private final String clickId;
    private final String advertisingId;
    private final String sha1AdvertisingId;

    RedirectResolveTask(PridaLorManager manager, String url, Campaign campaign, String sceneId, String clickId, String advertisingId, String sha1AdvertisingId) {
        this.manager = manager;
        this.url = url;
        this.campaign = campaign;
        this.sceneId = sceneId;
        this.clickId = clickId;
        this.advertisingId = advertisingId;
        this.sha1AdvertisingId = sha1AdvertisingId;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays empty unless a usable redirect is read, and an empty result makes handleRedirect
        // fall back to the store.
        String redirectUrl = "";
        HttpURLConnection connection = null;
        try {
            // Parsing through URI first means a badly formed string is caught by the
            // URISyntaxException branch below instead of reaching openConnection.
            URL targetUrl = new URI(url).toURL();
            connection = (HttpURLConnection) targetUrl.openConnection();

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
            connection.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.8");
            connection.setRequestProperty("Host", "app.appsflyer.com");
            // Redirects must not be followed here, or the connection would report the final page's
            // status and the Location header read below would be lost.
            connection.setInstanceFollowRedirects(false);
            connection.connect();

            int status =  connection.getResponseCode();

            // Only 302 and 300 count as a redirect; any other status, such as 301 or 200, returns
            // the empty string and leads to the store.
            if (status == HttpURLConnection.HTTP_MOVED_TEMP|| status == HttpURLConnection.HTTP_MULT_CHOICE) {
                redirectUrl = connection.getHeaderField("Location");
                // Rebuilding the value as a URL checks it; a missing Location gives null, the
                // constructor then throws MalformedURLException (an IOException), and null is
                // returned.
                redirectUrl = new URL(redirectUrl).toString();
            }

        } catch (URISyntaxException e) {
            String err = "URI Exception apps flyer...";
            err += e.toString();
            // Each report ends with the app key so it can be tied to the app that produced it.
            err+=" : " + AppConfig.appKey;
            SentryManager.getInstance().capture(err, LogEvent.Level.ERROR);
        }catch (IOException e) {
            String err = "IOException apps flyer http...";
            err += e.toString();
            err+=" : " + AppConfig.appKey;
            SentryManager.getInstance().capture(err, LogEvent.Level.ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return redirectUrl;
    }

    @Override
    protected void onPostExecute(String url) {
        handleRedirect(url);
    }

    /**
     * Runs on the main thread with the background result; the super call is the base AsyncTask
     * hook.
     */
    protected void handleRedirect(String url){
        super.onPostExecute(url);
        // The click is recorded before either branch, so it is counted whether the redirect
        // resolved or not.
        AdRequests.recordClick(8, campaign, this.sceneId, this.clickId, "","",this.advertisingId, this.sha1AdvertisingId);
        if (url == null || url.isEmpty()) {
            this.manager.openAppInStore(this.campaign);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            this.manager.context.startActivity(i);
        }
        SentryManager.getInstance().capture("Request came back ...  : " + AppConfig.appKey, LogEvent.Level.DEBUG);
    }
}
