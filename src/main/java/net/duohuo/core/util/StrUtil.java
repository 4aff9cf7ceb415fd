/*
 * String helpers for hashing and joining.
 */
package net.duohuo.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StrUtil {

    /** 小写十六进制的 md5。 */
    public static String md5(String text) {
        try {
            // String.valueOf turns null into the text null, so md5(null) hashes those four letters
            // instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask prints negative bytes as two hex digits, so (byte)-1 becomes ff
                // and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between elements: {a,b,c} with "," gives a,b,c, an empty array
        // gives "", and null elements appear as null.
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
