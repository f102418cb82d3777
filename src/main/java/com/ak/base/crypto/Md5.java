/*
 * Computes MD5 digests as lower-case hex, either of a string's UTF-8 bytes or of a file's
 * contents; both paths feed a fresh digest and format it through hex.
 */
package com.ak.base.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {
    public static String encrypt(String text) {
        MessageDigest md = digest();
        md.update(text.getBytes(Charset.forName("UTF-8")));
        return hex(md);
    }

    // 文件内容的MD5
    public static String encrypt(File file) throws IOException {
        MessageDigest md = digest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Reads 8 KB chunks until read returns -1; the stream is closed in finally even if
            // reading throws.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(md);
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so the encrypt methods declare no checked exception for a
            // missing algorithm.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(MessageDigest md) {
        // Reads the 16-byte digest as a positive number and pads to 32 hex digits, so leading zero
        // bytes are kept; a digest starting with byte 0x0a yields a string starting "0a".
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
