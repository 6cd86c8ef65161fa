/*
 * Calls AdRequests directly with a Recorder as the listener. A session start without a token gets
 * the campaigns, app id and a new token. A call with a token and stats is answered through
 * onStatsSent and keeps that token. A server error and a refused connection both reach onError
 * with the expected ErrorInfo. A POST carries an HMAC-SHA256 signature over the request target and
 * date, which the tomitribe Verifier accepts.
 */
package com.pridalor.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.SdkTestCase;
import com.pridalor.sdk.response.AdData;

import org.junit.Test;
import org.tomitribe.auth.signatures.Signature;
import org.tomitribe.auth.signatures.Verifier;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.spec.SecretKeySpec;

public class AdRequestsTest extends SdkTestCase {

    /** Keeps what a request's listener is told. */
    static class Recorder implements ResponseListener {
        /**
         * The copy-on-write list and volatile field let the test thread read what callbacks write,
         * whichever thread they run on.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        volatile AdData data;

        @Override
        public void onAdSessionStarted(String appKey, AdData data) {
            this.data = data;
            calls.add("started " + appKey);
        }

        @Override
        public void onError(ErrorInfo error) {
            calls.add("error " + error);
        }

        @Override
        public void onStatsSent(String appKey, AdData data) {
            this.data = data;
            calls.add("stats " + appKey);
        }

        /**
         * Returns the first call only, and repeated calls return that same entry.
         */
        String awaitCall() {
            await(() -> !calls.isEmpty());
            return calls.get(0);
        }
    }

    @Test
    public void sessionStartsWithSizeAndStatsGoWithToken() {
        Recorder session = new Recorder();
        AdRequests.startNewAdSession("demo-app-key", "device-1", 320, 480, null, null, session, 5);

        assertEquals("started demo-app-key", session.awaitCall());
        assertEquals(3, session.data.getCampaigns().size());
        assertEquals("7001", session.data.getAppId());
        // The server prints width and height as numbers, or null when absent, and the stats value
        // as sent, or null when the body has none.
        assertEquals(1, count("deviceID=device-1 token=" + session.data.getSessionToken() + " width=320 height=480 stats=null"));

        Recorder stats = new Recorder();
        // Given a token and stats, the request is expected to send no width or height, and the
        // server echoes the token instead of making one.
        AdRequests.startNewAdSession("demo-app-key", "device-1", 320, 480, "token-1", "{\"impressions\":[3,1]}", stats, 6);

        assertEquals("stats demo-app-key", stats.awaitCall());
        assertEquals("token-1", stats.data.getSessionToken());
        // The server cuts stats at the first comma or closing bracket at depth zero, so the comma
        // inside [3,1] at depth 2 is kept and the whole object is printed.
        assertEquals(1, count("token=token-1 width=null height=null stats={\"impressions\":[3,1]}"));
    }

    @Test
    public void serverAndConnectionErrorsReachOnError() throws Exception {
        Recorder unknownApp = new Recorder();
        AdRequests.startNewAdSession("no-such-key", "device-1", 320, 480, null, null, unknownApp, 5);
        // The server's error JSON, with fields error unknown_app, code 400 and its message, must
        // arrive unchanged as an ErrorInfo.
        assertEquals("error ErrorInfo{error='unknown_app', code=400, message='Unknown appKey no-such-key'}", unknownApp.awaitCall());

        int closedPort;
        // Binding port 0 yields a free port and closing the socket leaves nothing listening there,
        // so the request should be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.serverUrl = "http://127.0.0.1:" + closedPort + "/admin/api_v2/";
        Recorder refused = new Recorder();
        AdRequests.startNewAdSession("demo-app-key", "device-1", 320, 480, null, null, refused, 5);
        assertTrue(refused.awaitCall(), refused.awaitCall().startsWith("error ErrorInfo{error='java.net.ConnectException"));
        // A connection failure is reported with code 1000 and the exception class as the error.
        assertTrue(refused.awaitCall().contains("code=1000"));
    }

    @Test
    public void postIsSignedOverRequestTargetAndDateWithTheCodesKey() throws Exception {
        Map<String, String> headers = new ConcurrentHashMap<>();
        // Records the DATE and SIGNATURE headers and answers with an empty JSON object.
        server.http.createContext("/signed/", exchange -> {
            headers.put("date", exchange.getRequestHeaders().getFirst("DATE"));
            headers.put("signature", exchange.getRequestHeaders().getFirst("SIGNATURE"));
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        AppConfig.serverUrl = server.base + "/signed/";
        Recorder recorder = new Recorder();
        AdRequests.recordInstall(7, "2", "com.example.signed", "demo-app-key", "token-1", "id-1", recorder, 7);
        await(() -> headers.size() == 2);

        Signature signature = Signature.fromString(headers.get("signature"));
        // The signature must list exactly these two headers, in this order.
        assertEquals(List.of("(request-target)", "date"), signature.getHeaders());
        // The HMAC key is built from ApiException.TAG between two fixed letters.
        SecretKeySpec key = new SecretKeySpec(("s" + ApiException.TAG + "cret").getBytes(), "HmacSHA256");
        // The request hit /signed/recordBroadCastInstall, but the signature must verify against
        // /recordBroadCastInstall alone, so it covers the endpoint name rather than the full path.
        assertTrue(new Verifier(key, signature).verify("POST", "/recordBroadCastInstall",
                Collections.singletonMap("date", headers.get("date"))));
        assertNotNull(headers.get("date"));
    }
}
