/*
 * Turns a string into the uppercase hexadecimal SHA-1 digest of its UTF-8 bytes. sha1Hex computes
 * the digest, and toHex writes each byte as two hex digits through appendHexByte.
 */
package com.c.a;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

    /**
     * A null sourceText throws NullPointerException, which is not caught. Either of the two
     * checked failures is printed and gives null.
     */
    public static String sha1Hex(String sourceText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");

            byte[] bytesBuffer = sourceText.getBytes("UTF-8");

            messageDigest.update(bytesBuffer, 0, bytesBuffer.length);

            byte[] digestBytes = messageDigest.digest();

            return toHex(digestBytes);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null)
            return "";

        StringBuffer out = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(out, bytes[i]);
        }
        return out.toString();
    }

    /**
     * Masking with 0x0f after the shift keeps negative bytes in range: byte 0xA7 (-89) gives index
     * 10, then index 7, and appends "A7".
     */
    private static void appendHexByte(StringBuffer out, byte b) {
        out.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(b & 0x0f));
    }
}
