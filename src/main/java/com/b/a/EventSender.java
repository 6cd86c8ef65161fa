/*
 * Posts one crash-report event to the store endpoint of the project named in the owner's DSN, as a
 * Runnable so the network call can run off the caller's thread. The owner supplies the base URL,
 * DSN and SSL setting, and the event supplies the JSON payload. A 200 response removes the event
 * from the shared EventQueue singleton, and any other status passes it to storeEvent. Exceptions
 * are only logged, so a failed connection neither removes nor stores the event.
 */
package com.b.a;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

class EventSender implements Runnable {

    final CrashReporter owner;

    final CrashReporter.SentryEvent event;

    EventSender(CrashReporter owner, CrashReporter.SentryEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // The project id taken from the DSN must be numeric: a non-numeric id throws
            // NumberFormatException, which is caught below, and nothing is sent.
            int project = Integer.parseInt(CrashReporter.getProjectId(owner.dsn));
            connection = (HttpURLConnection) new URL(owner.baseUrl + "/api/" + project + "/store/").openConnection();

            if (!owner.verifySsl) {
                CrashReporter.ignoreSslErrors(connection);
            }

            // Ten seconds becomes 10000 ms, which is used for both the connect and read timeouts.
            int timeout = (int) TimeUnit.SECONDS.toMillis(10);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-Sentry-Auth", CrashReporter.getAuthHeader(owner.dsn));
            connection.setRequestProperty("User-Agent", "sentry-android/1.6.0");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            OutputStream os = connection.getOutputStream();
            os.write(event.payload.getBytes("UTF-8"));
            os.close();

            // Any status other than 200 counts as failure, including other 2xx codes such as 202.
            final int responseCode = connection.getResponseCode();
            boolean ok = responseCode == HttpURLConnection.HTTP_OK;

            CrashReporter.log("SendEvent status=" + responseCode);

            if (ok) {
                CrashReporter.EventQueue.getInstance().removeEvent(event);
            } else {
                CrashReporter.EventQueue.getInstance().storeEvent(event);
            }
        } catch (Exception e) {
            Log.e("Sentry", "Error sending event", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
