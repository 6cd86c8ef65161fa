/*
 * Callbacks for session start, stats and errors, run on the request's background thread.
 */
package com.pridalor.sdk.network;

import com.pridalor.sdk.response.AdData;

public interface ResponseListener {
    void onAdSessionStarted(String appKey, AdData data);

    void onError(ErrorInfo error);

    void onStatsSent(String appKey, AdData data);
}
