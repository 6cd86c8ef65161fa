/*
 * Performs one request off the calling thread. It executes the request through a fresh
 * HttpConnection, passes the reply to ResponseProcessor as an error or a success according to the
 * connection's flag, and closes the connection in every case. Any exception, including undeclared
 * checked ones, becomes an onError call with code 1000 when the request has a listener.
 */
package com.pridalor.sdk.network;

import android.util.Log;

final class RequestThread extends Thread
{
    final ApiRequest request;

    RequestThread(ApiRequest request)
    {
        this.request = request;
    }

    @Override
    public void run() {

        HttpConnection httpConnection = new HttpConnection();

        try {

            httpConnection.execute(request);

            ResponseProcessor responseProcessor = ResponseProcessor.getInstance();

            if(httpConnection.isError()) {
                // The error body is copied into memory first, because readStream closes the
                // connection's stream while reading it.
                responseProcessor.processError(StreamUtils.toStream(StreamUtils.readStream(httpConnection.getInputStream())), request);
                Log.e("AdSdk", "NM: Error! while executing Request");
            } else {
                responseProcessor.processResponse(httpConnection.getInputStream(), request);
                Log.i("AdSdk", "NM: Processing Response "+request.getRequestType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(request.getListener() != null) {
                request.getListener().onError(new ErrorInfo(e.toString(), 1000, e.getMessage()));
            }
            Log.e("AdSdk", "NM: " + e.getMessage());
        } finally {
            try {
                // A failure while closing is also reported to the listener with code 1000.
                httpConnection.close();
            }catch (Exception e){
                e.printStackTrace();
                if(request.getListener() != null) {
                    request.getListener().onError(new ErrorInfo(e.toString(), 1000, e.getMessage()));
                }
            }
        }
    }
}
