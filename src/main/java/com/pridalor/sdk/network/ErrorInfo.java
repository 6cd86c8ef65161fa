package com.pridalor.sdk.network;

import android.util.JsonReader;

import java.io.IOException;

/**
 * An error handed to ResponseListener.onError: the server's error object, or code 1000 for a
 * request that failed on this side.
 */
public class ErrorInfo {
    private String error;
    private int code;
    private String message;

    public ErrorInfo(String error, int code, String message) {
        this.error = error;
        this.code = code;
        this.message = message;
    }

    /**
     * Reads {"error": ..., "code": ..., "message": ...}; other keys are skipped.
     */
    public ErrorInfo(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("error".equals(name)) {
                error = reader.nextString();
            } else if ("code".equals(name)) {
                code = reader.nextInt();
            } else if ("message".equals(name)) {
                message = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "error='" + error + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
