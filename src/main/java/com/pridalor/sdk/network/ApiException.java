/*
 * Checked exception with a message; HttpConnection's signing key also reads TAG.
 */
package com.pridalor.sdk.network;

public class ApiException extends Exception {
    public static String TAG="e";
    public ApiException(String message)
    {
        super(message);
    }
}
