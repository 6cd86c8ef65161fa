/*
 * Exercises InstallTracker's rows in the ClickStats table and its install reports. When an install
 * arrives for a package with a stored click, one report is posted with that click's campaign,
 * scene, app key and package, and the row is marked statusInstalled. The row is deleted only once
 * a success reply is processed. Other packages' rows stay as they were, and a reply that is not
 * JSON leaves installed rows in place.
 */
package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class InstallTrackerTest extends SdkTestCase {

    @Test
    public void installOfOneClickedPackageIsReportedAndOnlyItsRowsAreDeletedOnReply() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        CountDownLatch reply = new CountDownLatch(1);
        // The handler records the body and then blocks on the latch, holding the request open so
        // the table can be checked before any reply. The server runs exchanges on a cached thread
        // pool, so this does not stall other routes.
        server.http.createContext("/held/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                reply.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = "{\"status\":\"Success\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Points the SDK at the holding route; the next test's setup puts the usual URL back.
        AppConfig.serverUrl = server.base + "/held/";
        InstallTracker tracker = InstallTracker.getInstance();
        tracker.insertClickStat(201, "3", "com.example.alpha", "demo-app-key");
        tracker.insertClickStat(202, "4", "com.example.beta", "demo-app-key");

        // gamma has no click row, and the single expected body shows no report is sent for it.
        tracker.postInstallStat("com.example.gamma");
        tracker.postInstallStat("com.example.alpha");

        await(() -> bodies.size() == 1);
        String body = bodies.get(0);
        assertTrue(body, body.contains("\"campaignID\":\"201\"") && body.contains("\"sceneID\":\"3\"")
                && body.contains("\"appKey\":\"demo-app-key\"") && body.contains("\"packageName\":\"com.example.alpha\""));
        // While the reply is held, alpha's row is already marked installed and beta's is
        // untouched.
        assertEquals("statusInstalled", clickStats("com.example.alpha").get(0).getStatus());
        assertEquals("statusClick", clickStats("com.example.beta").get(0).getStatus());

        reply.countDown();
        // Releasing the reply lets the tracker delete alpha's row; beta's row stays, and the later
        // pause checks that no second report follows.
        await(() -> clickStats("com.example.alpha").isEmpty());
        assertEquals(1, clickStats("com.example.beta").size());
        Thread.sleep(200);
        assertEquals(1, bodies.size());
    }

    @Test
    public void installedRowsStayWhenASuccessReplyIsNotJson() {
        InstallTracker tracker = InstallTracker.getInstance();
        tracker.insertClickStat(301, "1", "com.example.delta", "demo-app-key");
        // Sets the status directly, so no request is made in this test.
        InstallTracker.ClickStatsTable.getInstance().updateStatusByPackage("com.example.delta", "statusInstalled");

        // The text contains "Success" but is not JSON, and the row must survive; only the JSON
        // reply with status Success removes it.
        tracker.processBroadcastResponse("Success, but not JSON");
        assertEquals(1, clickStats("com.example.delta").size());

        tracker.processBroadcastResponse("{\"status\":\"Success\"}");
        assertEquals(0, clickStats("com.example.delta").size());
    }
}
