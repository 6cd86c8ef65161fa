package com.pridalor.sdk.network;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helpers for turning streams into strings and back.
 */
public final class StreamUtils {
    /**
     * Line breaks are dropped, e.g. "a\nb" becomes "ab"; the stream is closed, and read errors
     * escape undeclared.
     */
    public static String readStream(InputStream stream)
    {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            return builder.toString();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static InputStream toStream(String streamValue)
    {
        // Uses the platform default charset, while readers elsewhere decode as UTF-8.
        return new ByteArrayInputStream(streamValue.getBytes());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
