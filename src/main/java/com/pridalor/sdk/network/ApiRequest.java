/*
 * Holds one HTTP call: the endpoint chosen from the request type, the method, body fields rendered
 * as a flat JSON object, optional query parameters, and plain params kept only for the response
 * side. AdRequests fills it. HttpConnection reads the URL, method, body and content type from it,
 * and ResponseProcessor reads back the type, listener and params. getBody must run before
 * getContentType, because only getBody sets the content type.
 */
package com.pridalor.sdk.network;

import android.util.Log;

import com.pridalor.sdk.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class ApiRequest {

    private HttpMethod method;
    private final ResponseListener listener;
    /**
     * Side data that is never sent over the wire; ResponseProcessor reads it back.
     */
    private Hashtable<String, Object> params = null;
    private StringBuilder url = null;
    private Hashtable<String, String> queryParams = null;
    /**
     * Hashtable keeps no insertion order, so the field order in the JSON body is unspecified.
     */
    private Hashtable<Object, Object> bodyParams = null;
    private final int requestType;
    /**
     * Stays null until getBody finds at least one body field.
     */
    private String contentType = null;

    public ApiRequest(int requestType, ResponseListener listener) {
        this.requestType = requestType;
        this.listener = listener;
        buildUrl();
    }

    public int getRequestType() {
        return this.requestType;
    }

    public ResponseListener getListener() {
        return this.listener;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * Types 5 and 6 share one endpoint, and any type other than 5 to 8 leaves the bare server URL.
     * The name is appended directly, e.g. type 8 gives serverUrl followed by
     * recordClicksFromDevice, so serverUrl must end with a separator.
     */
    private void buildUrl() {
        this.url = new StringBuilder(AppConfig.serverUrl);

        switch (this.requestType) {
            case 5: {
                url.append("startNewAdSession_2");
                break;
            }
            case 6: {
                url.append("startNewAdSession_2");
                break;
            }
            case 7: {
               url.append("recordBroadCastInstall");
                break;
            }
            case 8: {
               url.append("recordClicksFromDevice");
                break;
            }
        }

        Log.d("AdSdk", "SDK URL" + url);
    }

    /**
     * When query parameters exist, they are appended into the stored URL builder before it is
     * returned.
     */
    public String getUrl() {
        if (queryParams != null) {
            appendQueryParams();
        }
        return url.toString();
    }

    /**
     * A null key or value makes Hashtable.put throw NullPointerException.
     */
    public void addParam(String key, Object value) {
        if (params == null) {
            params = new Hashtable<>();
        }
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params == null ? null : params.get(key);
    }

    /**
     * Null values are skipped rather than sent, so callers can pass optional fields unchecked; a
     * null key still throws.
     */
    public void addBodyParam(Object key, Object value) {
        if (value != null) {
            if (bodyParams == null) {
                bodyParams = new Hashtable<>();
            }
            bodyParams.put(key, value);
        }
    }

    /**
     * Returns an empty string when no field was added. stats, width and height are written raw and
     * everything else as a quoted toString, e.g. width 320 and appKey k give
     * {"width":320,"appKey":"k"} in either order.
     */
    public String getBody() {
        String result = "";
        if (bodyParams != null) {
            StringBuilder body = new StringBuilder();
            Enumeration<Object> enumeration = bodyParams.keys();
            contentType = "application/json";
            body.append("{");
            while (enumeration.hasMoreElements()) {
                Object key = enumeration.nextElement();

                Object value = bodyParams.get(key);
                if ("stats".equals(key)) {
                    body.append("\"").append(key).append("\":").append(value);
                } else if ("height".equals(key) || "width".equals(key)) {
                    body.append("\"").append(key).append("\":").append(value);
                } else {
                    body.append("\"").append(key).append("\":\"").append(value).append("\"");
                }
                if (enumeration.hasMoreElements()) {
                    body.append(',');
                }
            }
            body.append("}");
            result = body.toString();
        }
        return result;
    }

    /**
     * Adds "/?" and then key=value pairs joined by '&'. Values are URL-encoded in UTF-8 but keys
     * are not, so a=1 and b=x y give /?a=1&b=x+y in unspecified order.
     */
    private void appendQueryParams() {
        try {
            Enumeration<String> keys;
            if (queryParams != null) {
                try {
                    keys = queryParams.keys();
                    this.url.append("/?");
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        String value = queryParams.get(key);
                        this.url.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                        if (keys.hasMoreElements()) {
                            this.url.append('&');
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // The checked ApiException leaves this method undeclared through sneakyThrow.
                    throw new ApiException(e.getMessage());
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public String getContentType() {
        return this.contentType;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * HttpConnection sends name() as the HTTP verb and writes a body only for POST.
     */
    protected enum HttpMethod
    {
        GET,
        POST,
        PUT,
        DELETE
    }
}
