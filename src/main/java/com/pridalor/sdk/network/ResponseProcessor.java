/*
 * Turns a response stream into listener callbacks by request type: session start and stats replies
 * are parsed, install replies are forwarded, and error bodies become an ErrorInfo. RequestThread
 * calls it on its background thread through one lazily created shared instance. The appKey handed
 * to the listener is the plain param AdRequests stored on the request, not a value from the reply.
 */
package com.pridalor.sdk.network;

import android.util.JsonReader;
import android.util.Log;

import com.pridalor.sdk.AppConfig;
import com.pridalor.sdk.InstallTracker;
import com.pridalor.sdk.response.AdData;
import com.b.a.SentryManager;
import com.reporting.logger.LogEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResponseProcessor {
    private static ResponseProcessor instance = null;
    private final String tag;

    public ResponseProcessor() {
        super();
        this.tag = ResponseProcessor.class.getSimpleName();
    }

    public static ResponseProcessor getInstance() {
        if (ResponseProcessor.instance == null) {
            ResponseProcessor.instance = new ResponseProcessor();
        }
        return ResponseProcessor.instance;
    }

    /**
     * Needs a listener; with none, the onError call throws and RequestThread's catch only logs it.
     */
    public void processError(InputStream inputStream, ApiRequest request) throws IOException {
        InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
        JsonReader reader = new JsonReader(isr);
        ErrorInfo error = new ErrorInfo(reader);
        inputStream.close();
        request.getListener().onError(error);
    }

    /**
     * Type 8 and any unknown type match no case, so the reply stays unread until
     * HttpConnection.close closes it.
     */
    public void processResponse(InputStream inputStream, ApiRequest request) throws IOException {
        switch (request.getRequestType()) {
            case 5: {
                this.processStartSession(inputStream, request);
                break;
            }
            case 6: {
                this.processStats(inputStream, request);
                break;
            }
            case 7: {
                this.processInstall(inputStream, request);
                break;
            }
        }
    }

    /**
     * The body is read into a string first so it can be both logged and parsed from a fresh
     * stream.
     */
    private void processStartSession(InputStream inputStream, ApiRequest request) throws IOException {
        String response = StreamUtils.readStream(inputStream);
        InputStream is = StreamUtils.toStream(response);
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        JsonReader reader = new JsonReader(isr);
        // Lenient mode lets JsonReader accept input that strict JSON parsing would reject.
        reader.setLenient(true);
        SentryManager.getInstance().capture("Response new ad session " + response, LogEvent.Level.DEBUG);
        AdData data = new AdData(reader);
        // Null when the request was built without addParam, as for install and click requests.
        String appKey = (String) request.getParam("appKey");
        request.getListener().onAdSessionStarted(appKey, data);
        Log.d("AdSdk", "processOnStartNewAdSessionResponse");
    }

    private void processStats(InputStream inputStream, ApiRequest request) throws IOException {
        String response = StreamUtils.readStream(inputStream);
        InputStream is = StreamUtils.toStream(response);
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        JsonReader reader = new JsonReader(isr);
        reader.setLenient(true);
        AdData data = new AdData(reader);
        String appKey = (String) request.getParam("appKey");
        request.getListener().onStatsSent(appKey, data);
        SentryManager.getInstance().capture("Response on send stats : " + response + " : " + AppConfig.appKey, LogEvent.Level.DEBUG);
    }

    /**
     * The listener is not called; InstallTracker receives the raw reply text with line breaks
     * removed by readStream.
     */
    private void processInstall(InputStream inputStream, ApiRequest request) {
        InstallTracker.getInstance().processBroadcastResponse(StreamUtils.readStream(inputStream));
    }
}
