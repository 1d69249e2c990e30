package com.mimenix.chargenet.util;

import java.security.MessageDigest;

public class ChargeNetEncoder {

    /**
     * Lower-case hex SHA-1 of the text's UTF-8 bytes, or null when it cannot be made.
     */
    public static String SHA1(String text) {
        try {
            // A null text or a missing algorithm also lands in the catch, so callers get null.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps negative bytes at two digits, e.g. -1 prints as ff, not ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
