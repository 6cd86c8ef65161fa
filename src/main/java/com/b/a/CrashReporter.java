package com.b.a;

import android.content.Context;
import android.util.Log;

import com.reporting.logger.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URI;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sends each captured message as one event to the server of the DSN, which reads
 * scheme://publicKey:secretKey@host[:port]/projectId; a query of verify_ssl=0 turns certificate
 * checks off. Events the server does not accept stay in EventQueue and are sent again on the next
 * init.
 */
public class CrashReporter {
    private static CrashReporter instance = null;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    String dsn;
    String baseUrl;
    boolean verifySsl;

    public static void init(Context context, String dsn) {
        URI uri = URI.create(dsn);
        CrashReporter reporter = new CrashReporter();
        reporter.dsn = dsn;
        reporter.baseUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        reporter.verifySsl = uri.getQuery() == null || !uri.getQuery().contains("verify_ssl=0");
        instance = reporter;

        List<SentryEvent> queued;
        synchronized (EventQueue.getInstance()) {
            queued = new ArrayList<>(EventQueue.getInstance().events);
        }
        for (SentryEvent event : queued) {
            executor.execute(new EventSender(reporter, event));
        }
    }

    public static void captureMessage(String message, LogEvent.Level level) {
        executor.execute(new EventSender(instance, new SentryEvent(message, level)));
    }

    public static String getProjectId(String dsn) {
        String path = URI.create(dsn).getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getAuthHeader(String dsn) {
        String[] keys = URI.create(dsn).getUserInfo().split(":");
        return "Sentry sentry_version=7,sentry_client=sentry-android/1.6.0,sentry_timestamp="
                + System.currentTimeMillis() / 1000 + ",sentry_key=" + keys[0] + ",sentry_secret=" + keys[1];
    }

    public static void ignoreSslErrors(HttpURLConnection connection) {
        if (!(connection instanceof HttpsURLConnection)) {
            return;
        }
        TrustManager trustAll = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            Log.e("Sentry", "Error turning SSL checks off", e);
        }
    }

    public static void log(String message) {
        Log.d("Sentry", message);
    }

    static class SentryEvent {
        final String payload;

        SentryEvent(String message, LogEvent.Level level) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject json = new JSONObject();
            try {
                json.put("event_id", UUID.randomUUID().toString().replace("-", ""));
                json.put("message", message);
                json.put("level", level.name().toLowerCase(Locale.US));
                json.put("timestamp", format.format(new Date()));
                json.put("platform", "java");
            } catch (JSONException e) {
                Log.e("Sentry", "Error building event", e);
            }
            payload = json.toString();
        }
    }

    /**
     * The events that no server has accepted yet, kept while the app runs.
     */
    static class EventQueue {
        private static final EventQueue instance = new EventQueue();
        private final List<SentryEvent> events = new ArrayList<>();

        static EventQueue getInstance() {
            return instance;
        }

        synchronized void storeEvent(SentryEvent event) {
            if (!events.contains(event)) {
                events.add(event);
            }
        }

        synchronized void removeEvent(SentryEvent event) {
            events.remove(event);
        }
    }
}
