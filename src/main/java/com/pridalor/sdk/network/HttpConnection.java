/*
 * Runs one ApiRequest over HttpURLConnection. It opens the URL, signs POST requests with an
 * HMAC-SHA256 HTTP signature over the request target and date, and writes the JSON body. It then
 * sorts the response by status into a readable stream and an error flag. RequestThread uses one
 * instance per request, calling execute, then isError and getInputStream, then close. Checked URL
 * and I/O exceptions leave execute undeclared through sneakyThrow.
 */
package com.pridalor.sdk.network;

import com.b.a.SentryManager;
import com.reporting.logger.LogEvent;

import org.tomitribe.auth.signatures.Signature;
import org.tomitribe.auth.signatures.Signer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.spec.SecretKeySpec;

class HttpConnection
{
    final String tag = "t";
    URLConnection connection = null;
    OutputStream outputStream;
    /**
     * Starts true and is cleared only by a 2xx reply, so statuses outside 2xx and 4xx also count
     * as errors.
     */
    private boolean error = true;
    InputStream inputStream = null;
    private String date;
    private String signature;

    public void execute(ApiRequest request) {
        try {
            try {
                URL url = new URI(request.getUrl()).toURL();
                connection = url.openConnection();
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setAllowUserInteraction(false);

                // The last path segment becomes the signed target, e.g. a URL ending in
                // recordClicksFromDevice signs as POST /recordClicksFromDevice, so any path prefix
                // in serverUrl is not part of the signature.
                String[] urlSegments = url.toString().split("/");
                ((HttpURLConnection) connection).setRequestMethod(request.getMethod().name());
                if (request.getMethod() == ApiRequest.HttpMethod.POST) {
                    // getBody runs before getContentType is read, because getBody is what sets it.
                    String body = request.getBody();
                    // signRequest fills the date and signature fields that the next lines copy
                    // into the DATE and SIGNATURE headers. The DATE value is the exact string that
                    // was signed.
                    signRequest(request.getMethod().name(), "/" + urlSegments[urlSegments.length-1]);
                    connection.setRequestProperty("Content-Type", request.getContentType());
                    connection.setRequestProperty("DATE", date);
                    connection.setRequestProperty("SIGNATURE", signature);
                    SentryManager.getInstance().capture("executingRequest  "+body, LogEvent.Level.DEBUG);
                    // Output must be enabled before the output stream is requested; the writer uses
                    // the platform default charset.
                    connection.setDoOutput(true);
                    // Requesting the output stream opens the connection, so every request property
                    // must be set before this line.
                    OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
                    osw.write(body);
                    osw.close();
                }
                connection.connect();
                int code = ((HttpURLConnection) connection).getResponseCode();
                // On 2xx the normal body is read. On 4xx the server's error body passes through
                // unchanged; it can be null when none is sent, and getInputStream then throws.
                if (code >= 200 && code < 300) {
                    inputStream = connection.getInputStream();
                    error = false;
                }else if (code >= 400 && code < 500) {
                    inputStream = ((HttpURLConnection) connection).getErrorStream();
                    error = true;
                } else {
                    inputStream = ((HttpURLConnection) connection).getErrorStream();
                    if (inputStream != null) {
                        inputStream = StreamUtils.toStream(code + " : " + StreamUtils.readStream(inputStream));
                    } else {
                        inputStream = StreamUtils.toStream("" + code);
                    }
                }
            } catch (URISyntaxException e) {
                // Each checked type is rethrown unchanged, and the outer catch lets it escape
                // undeclared.
                throw e;
            } catch (MalformedURLException e) {
                throw e;
            } catch (ProtocolException e) {
                throw e;
            } catch (IOException e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Throws rather than returning null, e.g. after a 4xx reply without an error body or when
     * execute failed before reading a response.
     */
    public InputStream getInputStream() {
        if (inputStream == null) {
            throw new NullPointerException("inputStream was null.");
        }
        return inputStream;
    }

    /**
     * Each resource is nulled after it is closed, so a second call to close does nothing.
     */
    public void close() throws IOException {
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }

        if (connection != null) {
            ((HttpURLConnection) connection).disconnect();
            connection = null;
        }

        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }

    public boolean isError() {
        return error;
    }

    /**
     * Formats the current time as an HTTP date in GMT and signs the method, path and that date
     * with key id pda. The HMAC key is built from a fixed string that includes ApiException.TAG,
     * so changing that field changes every signature.
     */
    public void signRequest(String methodName, String uri)
    {
        final String securityCode = "s"+ApiException.TAG+"cret";
        Date now = new Date();
        // Locale.US keeps day and month names in English regardless of device locale, and the
        // HTTP date is always in GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String dateString = dateFormat.format(now);
        // Only the request target and the date header are covered, so the body and query can
        // change without changing the signature.
        Signature params = new Signature("pda", "hmac-sha256", null, "(request-target)", "date");
        SecretKeySpec key = new SecretKeySpec(securityCode.getBytes(), "HmacSHA256");
        Signer signer = new Signer(key, params);
        Map<String, String> headers = new HashMap<>();
        headers.put("Date", dateString);
        try
        {
            Signature authorization = signer.sign(methodName, uri, headers);
            // Removes the leading scheme word so the header holds only the signature parameters.
            String signature = authorization.toString().replace("Signature ", "");
            this.date = dateString;
            this.signature = signature;
            SentryManager.getInstance().capture("Method name : " + uri + " Date " + date + "Security " + signature, LogEvent.Level.DEBUG);
        }catch(Exception e){
            // A failed signing leaves the previous date and signature in place.
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
