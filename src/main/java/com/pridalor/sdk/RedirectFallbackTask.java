/*
 * Sends one GET to a URL on a background thread, with the same headers as the resolve task and
 * redirects turned off. It reads the status, which sends the request, and ignores it, the headers
 * and the body, so the only outcome is the request itself. Each failure type is reported with its
 * own message, and the result is always the empty string. On the main thread handleResult only
 * calls the base AsyncTask hook, so nothing happens when the task finishes.
 */
package com.pridalor.sdk;

import android.os.AsyncTask;

import com.reporting.logger.LogEvent;
import com.b.a.SentryManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Holds only the target URL and a manager reference; the manager is stored but never read here.
 */
class RedirectFallbackTask extends AsyncTask<Void, Void, String>{

    private final String url;
    private final PridaLorManager manager;

    RedirectFallbackTask(PridaLorManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            URL targetUrl = new URI(this.url).toURL();
            HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
            connection.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.8");
            connection.setRequestProperty("Host", "app.appsflyer.com");
            // Kept off so the request stops at the first response instead of following it.
            connection.setInstanceFollowRedirects(false);
            connection.getResponseCode();
            connection.disconnect();
        } catch (URISyntaxException e) {
            SentryManager.getInstance().capture("URI syntax exception..RedirectUser to browser", LogEvent.Level.ERROR);
        } catch (MalformedURLException e) {
            SentryManager.getInstance().capture("Malformed url exception.. RedirectUser to browser", LogEvent.Level.ERROR);
        } catch (ProtocolException e) {
            SentryManager.getInstance().capture("protcol exception..RedirectUser to browser", LogEvent.Level.ERROR);
        } catch (IOException e) {
            SentryManager.getInstance().capture("IO exception..RedirectUser to browser", LogEvent.Level.ERROR);
        }
        // The return value is fixed at the empty string, whatever happened above.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result){
        super.onPostExecute(result);
    }
}
