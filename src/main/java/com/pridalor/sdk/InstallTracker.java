/*
 * Tracks ad clicks through to app installs, using a local database table of click records.
 * insertClickStat stores a row with status statusClick. postInstallStat later looks up the row for
 * an installed package, reports the install through AdRequests and moves that package's rows to
 * statusInstalled. processBroadcastResponse then deletes every statusInstalled row. Each step is
 * logged through SentryManager, and InstallTracker and ClickStatsTable are lazily created
 * singletons.
 */
package com.pridalor.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.JsonReader;

import com.pridalor.sdk.database.BaseTable;
import com.pridalor.sdk.database.Column;
import com.pridalor.sdk.database.DatabaseRow;
import com.pridalor.sdk.network.AdRequests;
import com.pridalor.sdk.network.StreamUtils;
import com.c.a.AdvertisingIdManager;
import com.b.a.SentryManager;
import com.reporting.logger.LogEvent.Level;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallTracker {
    private static InstallTracker instance;


    public static InstallTracker getInstance() {
        if (instance == null) {
            instance = new InstallTracker();
            instance.initialize();
        }
        return instance;
    }

    private void initialize() {

    }

     /**
      * Records the click time as text formatted by the default-locale DateFormat, so the stored
      * value depends on the device locale and is not a sortable timestamp. The appKey argument is
      * what gets stored; AppConfig.appKey appears only in the log messages.
      */
     public void insertClickStat(long campaignId, String sceneId, String packageId, String appKey) {
         SentryManager.getInstance().capture("Entering insertNewClickStats ..." + AppConfig.appKey, Level.DEBUG);
         final ClickStat stat = new ClickStat(campaignId, sceneId, packageId, DateFormat.getDateTimeInstance().format(new Date()),
                 "statusClick", appKey);
         ClickStatsTable.getInstance().insert(stat);
         SentryManager.getInstance().capture("Exiting insertNewClickStats ..." + AppConfig.appKey, Level.DEBUG);
     }

    /**
     * Only logs when no click row exists for the package, so installs of packages that were never
     * clicked are not reported. When several rows share the package, the first row found supplies
     * the campaign, scene and app key, while the status update changes all of them.
     */
    public void postInstallStat(String packageId) {
        SentryManager.getInstance().capture("Entering postBroadcastInstall ..." + AppConfig.appKey, Level.DEBUG);
        ClickStat clickStat = ClickStatsTable.getInstance().findByPackageId(packageId);
        if (clickStat != null) {
            // The session token and advertising id are read at report time, not at click time.
            AdRequests.recordInstall(clickStat.getCampaignId(),
                    clickStat.getSceneId(),
                    clickStat.getPackageId(),
                    clickStat.getAppKey(),
                    PreferenceStore.getInstance().getSessionToken(),
                    AdvertisingIdManager.getInstance().getAdvertisingId(),
                    null,
                    7);
            ClickStatsTable.getInstance().updateStatusByPackage(packageId, "statusInstalled");
        }
        SentryManager.getInstance().capture("Exiting postBroadcastInstall ..." + AppConfig.appKey, Level.DEBUG);

    }

     /**
      * Deletes all statusInstalled rows for every package unless an exception interrupts first. An
      * empty response, or one that does not contain the case-sensitive text Success, skips parsing
      * and still deletes. A response that contains Success but is not a valid JSON object throws
      * JSONException, which skips the delete and logs at FATAL. An IOException while the stream or
      * reader is built also skips the delete.
      */
     public void processBroadcastResponse(String response) {
        SentryManager.getInstance().capture("Process broadcast response " + response + " : Appkey " + AppConfig.appKey, Level.DEBUG);
        try {
            InputStream stream = StreamUtils.toStream(response);
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.setLenient(true);
            if (!response.isEmpty()) {
                if (response.contains("Success")) {
                    // Parsed only to validate the response as JSON
                    JSONObject json = new JSONObject(response);

                }
            }

            // Reached only when nothing above threw, which means the response either lacks Success
            // or parses as a JSON object.
            ClickStatsTable.getInstance().deleteByStatus("statusInstalled");
            SentryManager.getInstance().capture("processBroadCastResponse Success AppKey " + AppConfig.appKey, Level.DEBUG);
        } catch (IOException e) {
            e.printStackTrace();
            SentryManager.getInstance().capture("processBroadCastResponse IOException AppKey " + AppConfig.appKey, Level.ERROR);
        } catch (JSONException e) {
            e.printStackTrace();
            SentryManager.getInstance().capture("processBroadCastResponse JSONException AppKey " + AppConfig.appKey, Level.FATAL);
        }

    }

    /**
     * Click record; as an inner class each instance is tied to an InstallTracker, which is why
     * fromCursor creates it through InstallTracker.getInstance().
     */
    class ClickStat extends DatabaseRow {
        private long campaignId;
        private String sceneId;
        private String packageId;
        private String dateTime; // string format
        private String status;
        private String appKey;

          /**
           * For rows not yet stored: no id is set here, unlike the private constructor that
           * fromCursor uses to carry _id back through setId.
           */
          public ClickStat(long campaignId, String sceneId, String packageId, String dateTime, String status, String appKey) {
              this.campaignId = campaignId;
              this.sceneId = sceneId;
              this.packageId = packageId;
              this.dateTime = dateTime;
              this.status = status;
              this.appKey = appKey;
          }

          private ClickStat(long id, long campaignId, String sceneId, String packageId, String dateTime, String status, String appKey) {
              setId(id);
              this.campaignId = campaignId;
              this.sceneId = sceneId;
              this.packageId = packageId;
              this.dateTime = dateTime;
              this.status = status;
              this.appKey = appKey;
          }

        public long getCampaignId() {
            return this.campaignId;
        }

        public String getSceneId() {
            return this.sceneId;
        }

        public String getPackageId() {
            return this.packageId;
        }

        public String getDateTime() {
            return this.dateTime;
        }

        public String getStatus() {
            return this.status;
        }

         public String getAppKey() {
            return this.appKey;
        }
    }

    /**
     * Maps ClickStat objects to the ClickStats table and runs its queries. The column list leaves
     * out _id, which fromCursor still reads from every result row.
     */
    public static class ClickStatsTable extends BaseTable {
        private static ClickStatsTable instance;
        private static String tableName = "ClickStats";
        private static Column[] columns = {
                new Column("campaign_id", Column.TYPE_INTEGER, Column.DEFAULT_CONSTRAINT),
                new Column("scene_id", Column.TYPE_TEXT, Column.DEFAULT_CONSTRAINT),
                new Column("package_id", Column.TYPE_TEXT, Column.DEFAULT_CONSTRAINT),
                new Column("date_time", Column.TYPE_TEXT, Column.DEFAULT_CONSTRAINT), //string date time
                new Column("status", Column.TYPE_TEXT, Column.DEFAULT_CONSTRAINT),
                new Column("app_key", Column.TYPE_TEXT, Column.DEFAULT_CONSTRAINT)
        };

        public ClickStatsTable() {
            super(tableName, columns);
        }

        public static ClickStatsTable getInstance() {
            if (instance == null) {
                instance = new ClickStatsTable();
            }
            return instance;
        }

        @Override
        public ContentValues toContentValues() {
            // Serialises the row held in the inherited item field; the keys must match the column
            // names declared above, and an item that is not a ClickStat fails the cast.
            ClickStat stat = (ClickStat) this.item;
            ContentValues values = new ContentValues();
            values.put("campaign_id", stat.getCampaignId());
            values.put("scene_id", stat.getSceneId());
            values.put("package_id", stat.getPackageId());
            values.put("date_time", stat.getDateTime());
            values.put("status", stat.getStatus());
            values.put("app_key", stat.getAppKey());
            return values;
        }

        /**
         * Reads from the cursor's current position to its end, so the caller must position the
         * cursor first, for example with moveToFirst; the cursor is left open.
         */
        @Override
        public ArrayList<ClickStat> parseList(Cursor cursor) {
            ArrayList<ClickStat> stats = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                stats.add((ClickStat) fromCursor(cursor));
                cursor.moveToNext();
            }
            return stats;
        }

        @Override
        protected DatabaseRow fromCursor(Cursor cursor) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            long campaign_id = cursor.getLong(cursor.getColumnIndexOrThrow("campaign_id"));
            String scene_id = cursor.getString(cursor.getColumnIndexOrThrow("scene_id"));
            String package_id = cursor.getString(cursor.getColumnIndexOrThrow("package_id"));
            String date_time = cursor.getString(cursor.getColumnIndexOrThrow("date_time"));
            String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
            String app_key = cursor.getString(cursor.getColumnIndexOrThrow("app_key"));

            // InstallTracker.getInstance() supplies the enclosing instance that the inner
            // ClickStat needs, and it may create the tracker singleton as a side effect.
            return InstallTracker.getInstance().new ClickStat(id, campaign_id, scene_id, package_id, date_time, status, app_key);
        }

        /**
         * Builds SELECT * FROM ClickStats Where package_id = ?; the package id is bound as a
         * parameter, not spliced into the text.
         */
        private String buildSelectByPackageQuery() {
            StringBuilder builder = new StringBuilder();
            builder        .append("SELECT *")
                          .append(" FROM ")
                          .append(tableName)
                          .append(" Where ")
                          .append("package_id")
                          .append(" = ?");
            return builder.toString();
        }

        private String buildDeleteByStatusQuery() {
            StringBuilder builder = new StringBuilder();
            builder        .append("DELETE")
                          .append(" FROM ")
                          .append(tableName)
                          .append(" Where ")
                          .append("status")
                          .append(" = ?");
            return builder.toString();
        }

        /**
         * Returns null when there is no match, and returns the first row when several rows share
         * the package. The cursor is closed on both paths.
         */
        private ClickStat findByPackageId(String packageId) {
            // Private, yet postInstallStat can call it because an outer class may access its
            // nested class's private members.
            Cursor cursor = getInstance().rawQuery(buildSelectByPackageQuery(), new String[]{packageId});
            ClickStat stat = null;
            if ((cursor == null) || (cursor.getCount() == 0)) {
                if (cursor != null) {
                    cursor.close();
                }
                return stat;
            }
            cursor.moveToFirst();
            stat = (ClickStat) fromCursor(cursor);
            cursor.close();
            return stat;
        }

        /**
         * Removes every row with the given status. The statement goes through rawQuery, and its
         * cursor is moved once and then closed; no count of deleted rows is returned.
         */
        public void deleteByStatus(String status) {
            Cursor cursor = getInstance().rawQuery(buildDeleteByStatusQuery(), new String[]{status});
            if (cursor != null) {
                cursor.moveToFirst();
                cursor.close();
            }
        }

        /**
         * Placeholders come in the order status, then package_id. updateStatusByPackage passes its
         * arguments in that order; swapping them would match rows whose package id equals the
         * status text.
         */
        private String buildUpdateStatusByPackage() {
            StringBuilder builder = new StringBuilder();
            builder        .append("UPDATE ")
                    .append(tableName)
                    .append(" SET ")
                    .append("status")
                    .append(" = ?")
                    .append(" Where ")
                    .append("package_id")
                    .append(" = ?");
            return builder.toString();
        }

        /**
         * Updates every row for the package, not only the one that findByPackageId returned.
         */
        public void updateStatusByPackage(String packageId, String status) {
            Cursor cursor = getInstance().rawQuery(buildUpdateStatusByPackage(), new String[]{status, packageId});
            if (cursor != null) {
                cursor.moveToFirst();
                cursor.close();
            }
        }
    }
}
