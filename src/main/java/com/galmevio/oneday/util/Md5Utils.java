/*
 * Computes MD5 digests of strings and files as lowercase hexadecimal text. Both paths feed bytes
 * into a fresh MessageDigest from newDigest and format the 16-byte result with toHex, giving 32
 * characters.
 */
package com.galmevio.oneday.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public class Md5Utils {

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; the checked
            // exception is wrapped as an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask undoes sign extension, and each nibble becomes one digit, so byte -1 gives
            // ff and byte 10 gives 0a.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    public static String md5ForString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(newDigest().digest(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String md5ForFile(String path) throws IOException {
        MessageDigest digest = newDigest();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    /**
     * 二次摘要：对MD5值再取一次MD5
     */
    public static String secondaryMd5(String md5) {
        // The hex text of the first digest is hashed again as UTF-8, not the raw digest bytes.
        return md5ForString(md5);
    }
}
