/*
 * The SDK's start, created by the game with its app key. It fills AppConfig, starts the
 * advertising-id fetch, listens for installed packages and starts an ad session. Each session
 * response is kept: its token and CDN path in PreferenceStore, its game id in AppConfig, the crash
 * reporter it asks for, and its campaigns in priority order, whose images are then preloaded.
 * onAdClick stores the click and resolves the campaign's tracking URL, or opens the store.
 */
package com.pridalor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.pridalor.sdk.image.AdDisplayer;
import com.pridalor.sdk.network.AdRequests;
import com.pridalor.sdk.network.ErrorInfo;
import com.pridalor.sdk.network.ResponseListener;
import com.pridalor.sdk.response.AdData;
import com.pridalor.sdk.response.Campaign;
import com.reporting.logger.LogEvent;
import com.b.a.SentryManager;
import com.c.a.AdvertisingIdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PridaLorManager implements ResponseListener {
    final Context context;
    /**
     * The last session's campaigns, highest priority first; empty until a session has started.
     */
    private volatile List<Campaign> campaigns = new ArrayList<>();

    public PridaLorManager(Context context, String appKey) {
        this.context = context;
        AppConfig.context = context;
        AppConfig.appKey = appKey;
        AdvertisingIdManager.appContext = context;
        AdvertisingIdManager.getInstance().fetchAdvertisingIdAsync();

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                InstallTracker.getInstance().postInstallStat(intent.getData().getSchemeSpecificPart());
            }
        }, filter);

        AdRequests.startNewAdSession(appKey, AdvertisingIdManager.getInstance().getStoredAdvertisingId(),
                DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context),
                PreferenceStore.getInstance().getSessionToken(), null, this, 5);
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    @Override
    public void onAdSessionStarted(String appKey, AdData data) {
        keepSession(data);
    }

    @Override
    public void onStatsSent(String appKey, AdData data) {
        keepSession(data);
    }

    @Override
    public void onError(ErrorInfo error) {
        SentryManager.getInstance().capture("Request failed " + error + " : " + AppConfig.appKey, LogEvent.Level.ERROR);
    }

    private void keepSession(AdData data) {
        PreferenceStore.getInstance().setSessionToken(data.getSessionToken());
        PreferenceStore.getInstance().setCdnPath(data.getCdnPath());
        AppConfig.gameId = data.getAppId();
        SentryManager.getInstance().init(data.getSentryLog(), context, data.getSentryDsn());
        List<Campaign> sorted = new ArrayList<>(data.getCampaigns());
        Collections.sort(sorted);
        campaigns = sorted;
        for (Campaign campaign : sorted) {
            AdDisplayer.getInstance().preloadImages(campaign);
        }
    }

    /**
     * Stores the click; a campaign with a tracking URL has it resolved, which records the click
     * and opens where it leads, and one without opens the store.
     */
    public void onAdClick(Campaign campaign, String sceneId) {
        InstallTracker.getInstance().insertClickStat(campaign.getCampaignId(), sceneId,
                campaign.getAppToPromote().getPackageId(), AppConfig.appKey);
        if (campaign.getS2sTrackingUrl() != null) {
            AdvertisingIdManager ids = AdvertisingIdManager.getInstance();
            new RedirectResolveTask(this, campaign.getS2sTrackingUrl(), campaign, sceneId,
                    UUID.randomUUID().toString(), ids.getAdvertisingId(), ids.getHashedId()).execute();
        } else {
            openAppInStore(campaign);
        }
    }

    /**
     * Sends the tracking URL first, where there is one, so that the click still reaches the
     * tracker when its redirect could not be resolved.
     */
    void openAppInStore(Campaign campaign) {
        if (campaign.getS2sTrackingUrl() != null) {
            new RedirectFallbackTask(this, campaign.getS2sTrackingUrl()).execute();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + campaign.getAppToPromote().getPackageId()));
        context.startActivity(intent);
    }
}
