package com.ttlock.bl.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

/**
 * Conversions between bytes, hex text, numbers and MAC addresses.
 */
public class DigitUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Two hex digits a byte; "1A2B" gives {0x1A, 0x2B}.
     */
    public static byte[] hexString2ByteArray(String hex) {
        // An odd length drops the last digit: "1A2" gives {0x1A}. Non-hex text throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Values 128 to 255 wrap to negative bytes: "FF" gives -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String byteArrayToUpperHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF undoes the sign extension of negative bytes, so -1 gives "FF".
            hex.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return hex.toString();
    }

    public static boolean isZero(double value) {
        // Values within 1e-9 of zero count as zero, which absorbs rounding error.
        return Math.abs(value) < 1e-9;
    }

    /**
     * The default time zone's offset from UTC now, in milliseconds.
     */
    public static long getTimezoneOffset() {
        // Includes any daylight saving in force now; UTC+8 gives 28,800,000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * Big-endian, unsigned: {0x01, 0x00} gives 256.
     */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // More than eight bytes shift the first ones out. Eight bytes with the top bit set
            // come out negative.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Six bytes in order to "AA:BB:CC:DD:EE:FF".
     */
    public static String getMacByByte(byte[] bytes) {
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
        }
        return mac.toString();
    }

    /**
     * The admin password as lock data stores it: Base64 of its UTF-8 text.
     */
    public static String decodeLockData(String lockData) {
        // Text that is not Base64 throws IllegalArgumentException; DEFAULT also accepts line
        // breaks.
        return new String(Base64.decode(lockData, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
