/*
 * Static helpers: dp-to-pixel conversion, decryption of server data, SHA-1 hex digests, the
 * runtime-permission check, reading the Facebook application id from manifest meta-data, and the
 * network check.
 */
package com.selrifen.v5.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Util {

    public static int convertDPToPixels(Context context, int dp) {
        // Rounded to the nearest pixel; for example, 8 dp at density 1.5 gives 12.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Server "data" fields are Base64 of a 16-byte IV followed by AES/CBC cipher text, keyed by the
     * SHA-256 of the key string. Returns "" when the data cannot be decrypted.
     */
    public static String getDecryptData(String key, String data) {
        try {
            byte[] raw = Base64.decode(data, Base64.DEFAULT);
            // SHA-256 gives 32 bytes, so the cipher runs as AES-256 whatever the length of the key
            // string.
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(Arrays.copyOf(raw, 16)));
            // The cipher text starts after the 16-byte IV. Data shorter than 16 bytes makes the
            // length negative, which throws, and the method then returns "".
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean shouldAskForPermissions() {
        // Runtime permissions started with Android M (API 23), so older devices already have them
        // from install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String getFacebookAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("com.facebook.sdk.ApplicationId") != null) {
                // String.valueOf also covers a value that Android stored as a number because it
                // was written with only digits.
                return String.valueOf(info.metaData.get("com.facebook.sdk.ApplicationId"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String SHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lower-case hex digits per byte, so a SHA-1 digest becomes 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }
}
