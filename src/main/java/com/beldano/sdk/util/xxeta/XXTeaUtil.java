package com.beldano.sdk.util.xxeta;

import android.util.Base64;

import com.beldano.sdk.util.LogTool;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA decryption of the server's Base64 ciphertexts (config key, fast-login password).
 * <p>
 * Format (the encrypting side does the inverse):
 * <ul>
 * <li>Algorithm: standard XXTEA (corrected block TEA), delta 0x9E3779B9, 6 + 52 / n rounds,
 * MX = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z)).</li>
 * <li>Key: the key string's UTF-8 bytes, truncated or zero-padded to 16 bytes, read as 4
 * little-endian ints.</li>
 * <li>Plain block: the text's UTF-8 bytes, zero-padded to a multiple of 4, read as little-endian
 * ints, followed by one more int holding the text's byte length; so n = ceil(len / 4) + 1.</li>
 * <li>Cipher bytes: the encrypted ints written little-endian (4 * n bytes), then Base64 (standard
 * alphabet with padding).</li>
 * </ul>
 */
public class XXTeaUtil {

    private static final int DELTA = 0x9E3779B9;

    /**
     * @return the decrypted text, or "" when data is empty or not a valid ciphertext for key
     */
    public static String decryptBase64StringToString(String data, String key) {
        if (data == null || data.isEmpty() || key == null) return "";
        try {
            byte[] cipher = Base64.decode(data, Base64.DEFAULT);
            byte[] plain = decrypt(cipher, key.getBytes(StandardCharsets.UTF_8));
            return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            LogTool.e("xxtea: bad base64");
            return "";
        }
    }

    private static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0 || data.length % 4 != 0) return null;
        int[] v = toIntArray(data);
        if (v.length < 2) return null;
        decrypt(v, toIntArray(fixKey(key)));
        int n = v.length;
        int m = v[n - 1];
        // The stored length must need exactly n - 1 ints.
        if (m < 0 || m > (n - 1) * 4 || m <= (n - 2) * 4) return null;
        byte[] out = new byte[m];
        for (int i = 0; i < m; i++) {
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }

    private static void decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int p, e, y, z;
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        y = v[0];
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, 0, e, k);
            sum -= DELTA;
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    /**
     * Little-endian ints; data.length is a multiple of 4 here.
     */
    private static int[] toIntArray(byte[] data) {
        int[] result = new int[data.length >>> 2];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }
}
