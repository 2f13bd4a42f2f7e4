/*
 * Keeps a device identifier and other key-value settings, each DES-encrypted as hex under a hashed
 * key, in either the app's private preferences file or system settings, and fetches the identifier
 * from a remote service. Every read and write goes through hashKey, then encryptToHex or
 * decryptFromHex with the static cipherKey and cipherIv, so setCipherKeys must run before saving
 * or reading for values to round-trip. startFetch runs a FetchTask that builds a URL whose
 * parameters are encrypted with defaultKey, fetches with one retry, stores a successful reply as
 * the id and broadcasts the outcome.
 */
package com.zallarix.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DeviceIdentifier {
    /**
     * DES key text for stored settings; it stays null until setCipherKeys runs, and with a null
     * key buildDesKey fails, so every read and write yields null.
     */
    private static String cipherKey = null;
    /**
     * When null, cipherBytes uses ECB; otherwise its UTF-8 bytes are the CBC IV, which DES
     * requires to be exactly 8 bytes or the cipher init throws and the value comes out null.
     */
    private static String cipherIv  = null;
    /**
     * Key for URL parameters and server replies; these callers pass no IV, so it is always used in
     * ECB mode.
     */
    private static String defaultKey	= "";
    /**
     * When non-null it takes precedence over both the properties asset and the built-in URL.
     */
    private static String urlOverride = null;
    
    static String buildUrl( Context context ) { return buildUrlInternal(context);}
    
    /**
     * Returns false for a null or empty key, or when overwrite is false and a value already
     * decrypts to non-blank; otherwise it writes and returns true, even if the write failed and
     * only printed its error.
     */
    public static boolean saveSetting( Context context, String key, String value, boolean overwrite, boolean usePrefs) {
        if(isBlank(key)) {
            return false;
        } else {
            if(overwrite) {
                writeSetting(context, key, value, usePrefs);
            } else if(isBlank(readSetting(context, key))) {
                writeSetting(context, key, value, usePrefs);
            } else {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Gives null when neither store holds the key or its value does not decrypt under the current
     * keys.
     */
    public static String getSetting( Context context, String key ) {
        return isBlank(key) ? null : readSetting(context, key);
    }

    public static String getStoredId( Context context) {
        return DeviceIdentifier.readStoredId(context);
    }

    /**
     * Returns at once; the result is delivered only by the broadcast the thread sends.
     */
    public static void startFetch( Context context ) {
        (new FetchTask(context)).start();
    }

    private static String readStoredId( Context context) {
        return readSetting(context, "com.zallarix.akdeviceinfo");
    }

    /**
     * Passes usePrefs false, so the id goes to system settings first and reaches the preferences
     * file only if that write throws.
     */
    static void storeId(Context context, String id ) {
        writeSetting(context, "com.zallarix.akdeviceinfo", id,false);
    }

    /**
     * Without overwrite it writes only when no id is stored or the stored one fails to decrypt.
     */
    public static void saveId(Context context, String id, boolean overwrite) {
        if(overwrite) {
            storeId(context, id);
        } else if(isBlank(readStoredId(context))) {
            storeId(context, id);
        }
    }
    
    private static boolean isBlank(String value) {
        return value == null || value.equals("");
    }

    public static void setCipherKeys(String key, String iv) {
        cipherKey = key;
        cipherIv  = iv;
    }
    
    // Reads from the preferences file first, falling back to system settings.
    private static String readSetting(Context context, String key) {
        // Both stores hold hashed names, and writeSetting hashes the same way, so the raw key
        // never appears in either store.
        key = hashKey(key);
        SharedPreferences prefs = context.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
        String value = "";
        try {
            // getString throws if the entry holds another type; the catch leaves value empty so
            // lookup falls through to system settings.
            value = prefs.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(value.length() == 0) {
            // May return null when absent, in which case decryptFromHex returns null too.
            value = Settings.System.getString(context.getContentResolver(), key);
        }
        
        return decryptFromHex(value, cipherKey, cipherIv);
    }

    private static void writeSetting(Context context, String key, String value, boolean usePrefs) {
        key = hashKey(key);
        // Encryption happens before the store is chosen; a null value stays null and is written as
        // null.
        value = encryptToHex(value, cipherKey, cipherIv);
        
        if(usePrefs) {
            SharedPreferences prefs = context.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        } else {
            try {
                // Writing system settings needs a permission the app may lack; the resulting
                // exception is caught and the same entry goes to the preferences file instead.
                Settings.System.putString(context.getContentResolver(), key, value);
            } catch (Exception e) {
                e.printStackTrace();
                SharedPreferences.Editor editor = context.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE).edit();
                editor.putString(key, value);
                editor.commit();
            }
        }
    }

    // Digests the key's low character bytes and returns the digest as lowercase hex.
    private static String hashKey(String key) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char keeps only its low 8 bits, so 'A' (0x41) and U+0141 give the same byte and the
        // same hash.
        char[] chars = key.toCharArray();
        byte[] keyBytes = new byte[chars.length];
        for(int i = 0; i < chars.length; ++i) {
            keyBytes[i] = (byte)chars[i];
        }

        byte[] hash = digest.digest(keyBytes);
        StringBuffer hex = new StringBuffer();

        // Pads every byte to two digits, for example 0x0A becomes "0a", so the result is twice the
        // digest length.
        for(int i = 0; i < hash.length; ++i) {
            int value = hash[i] & 255;
            if(value < 16) {
                hex.append("0");
            }

            hex.append(Integer.toHexString(value));
        }

        return hex.toString();
    }

    /**
     * DESKeySpec takes the first 8 bytes of the UTF-8 key and throws when there are fewer; the
     * error is printed and null returned, which then makes cipher init fail in cipherBytes.
     */
    private static Key buildDesKey(String key) {
        SecretKey desKey = null;

        try {            
            byte[] keyBytes = toUtf8Bytes(key);
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            desKey = factory.generateSecret(desKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return desKey;
    }

    /**
     * Returns null if the IV text is null, since toUtf8Bytes then throws and the catch swallows
     * it.
     */
    private static AlgorithmParameterSpec buildIv( String iv ) {
        IvParameterSpec spec = null;

        try {            
            spec = new IvParameterSpec(toUtf8Bytes(iv));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spec;
    }

    private static String encryptWithDefaultKey(String value) { return encryptToHex(value, defaultKey, null); }
    static String decryptWithDefaultKey(String value) { return decryptFromHex(value, defaultKey, null); }
    
    /**
     * Null in gives null out; any failure inside also yields null, because toHex on a null array
     * throws and is caught here.
     */
    private static String encryptToHex(String value, String key, String iv) {
        String result = null;
        if(value != null) {
            try {
                result = toHex(encryptBytes(toUtf8Bytes(value), key, iv));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Turns hex text into bytes, decrypts and decodes them as UTF-8; odd-length hex, a wrong key
     * or bad padding all end as null.
     */
    private static String decryptFromHex( String value, String key, String iv ) {
        String result = null;
        if(value != null) {
            try {
                result = fromUtf8Bytes(decryptBytes(fromHex(toUtf8Bytes(value)), key, iv));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static byte[] encryptBytes(byte[] data, String key, String iv) {
        return cipherBytes(data, Cipher.ENCRYPT_MODE, key, iv);
    }

    private static byte[] decryptBytes(byte[] data, String key, String iv) {
        return cipherBytes(data, Cipher.DECRYPT_MODE, key, iv);
    }

    // Uses ECB when no IV is given, CBC otherwise.
    private static byte[] cipherBytes(byte[] data, int mode, String key, String iv) {
        // PKCS5 padding rounds output up to the next multiple of 8 bytes: a 5-byte value encrypts
        // to 8 bytes (16 hex chars), an 8-byte value to 16 bytes; any failure returns null.
        Cipher cipher = null;
        byte[] result = null;

        try {
            if(iv == null) {
                cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(mode, buildDesKey(key));
            } else {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(mode, buildDesKey(key), buildIv(iv));
            }

            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes two uppercase digits per byte, so {0x0A, 0xFF} becomes "0AFF".
     */
    private static String toHex( byte[] data ) {
        String hex = "";

        for(int i = 0; i < data.length; ++i) {
            String digits = Integer.toHexString(255 & data[i]);
            if(digits.length() == 1) {
                hex = hex + "0" + digits;
            } else {
                hex = hex + digits;
            }
        }

        return hex.toUpperCase();
    }

    /**
     * An odd length throws IllegalArgumentException; parseInt with radix 16 accepts either case,
     * and the byte cast wraps, so "FF" becomes -1.
     */
    private static byte[] fromHex( byte[] hex ) {
        if(hex.length % 2 != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        } else {
            byte[] result = new byte[hex.length / 2];

            for(int i = 0; i < hex.length; i += 2) {
                String pair = utf8Slice(hex, i, 2);
                result[i / 2] = (byte)Integer.parseInt(pair, 16);
            }

            return result;
        }
    }

    /**
     * Returns null only for an unsupported charset; a null value throws NullPointerException to
     * the caller.
     */
    private static byte[] toUtf8Bytes( String value ) {
        String charset = "utf-8";
        byte[] bytes = null;

        try {
            bytes = value.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    private static String fromUtf8Bytes( byte[] bytes ) {
        String charset = "utf-8";
        String value = null;

        try {
            value = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    private static String utf8Slice( byte[] bytes, int offset, int length ) {
        String charset = "utf-8";
        String value = null;

        try {
            value = new String(bytes, offset, length, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns null for a malformed URL, a failing openConnection or any I/O error while connecting
     * or reading; body lines are joined without separators.
     */
    private static Response fetchResponse( String url ) {
        Response result = null;
        URL httpsUrl = null;
        BufferedReader httpsInReader = null;
        HttpURLConnection httpsConn = null;
        boolean fail = false;

        try {
            httpsUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            httpsConn = (HttpURLConnection)httpsUrl.openConnection();
            SSLSocketFactory factory;
            try {
                if(httpsConn instanceof HttpsURLConnection) {
                    // If building the custom factory fails with one of the four caught types, the
                    // connection keeps the platform default factory; an IOException from it
                    // instead ends the method with null.
                    factory = buildSslSocketFactory();
                    ((HttpsURLConnection)httpsConn).setSSLSocketFactory(factory);
                }
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Twelve seconds for connecting and for each read.
        httpsConn.setConnectTimeout(12000);
        httpsConn.setReadTimeout(12000);
        httpsConn.setUseCaches(false);

        try {
            httpsConn.connect();
            httpsInReader = new BufferedReader(new InputStreamReader(httpsConn.getInputStream(), "utf-8"));
            StringBuilder builder = new StringBuilder();

            String line;
            while((line = httpsInReader.readLine()) != null) {
                builder.append(line);
            }

            // Parse errors in Response are runtime exceptions not caught here, so they reach
            // FetchTask's handler.
            result = new Response(builder.toString());
        } catch (IOException e) {
            fail = true;
            e.printStackTrace();
        } finally {
            if(httpsInReader != null) {
                try {
                    httpsInReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fail) {
                result = null;
            }

            // Runs after every connect attempt, successful or not.
            httpsConn.disconnect();
        }

        return result;
    }

    // Trust store holding only the two bundled certificates.
    private static SSLSocketFactory buildSslSocketFactory() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The store starts empty because load is given a null stream, so the trust manager accepts
        // only chains ending at the entries added here.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        CertificateFactory certFactory = CertificateFactory.getInstance("");
        Certificate cert = null;
        InputStream inStream = new ByteArrayInputStream("".getBytes());

        try {
            cert = certFactory.generateCertificate(inStream);
        } finally {
            inStream.close();
        }

        trustStore.setCertificateEntry("", cert);
        inStream = new ByteArrayInputStream("".getBytes());

        try {
            cert = certFactory.generateCertificate(inStream);
        } finally {
            inStream.close();
        }

        trustStore.setCertificateEntry("", cert);
        TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmFactory.init(trustStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    /**
     * Tries at most twice and stops at the first reply whose code was parsed; an empty body keeps
     * the sentinel code, so it is retried. The last attempt's result is returned, which may still
     * be null or unparsed.
     */
    static Response fetchWithRetry( String url ) {
        Response result = null;

        for(int attempt = 0; attempt < 2; ++attempt) {
            result = fetchResponse(url);
            if(result != null && result.code != -1000000) {
                break;
            }
        }

        return result;
    }

    public static void setUrlOverride(String urlOverride) {
        DeviceIdentifier.urlOverride = urlOverride;
    }
    
	/**
	 * Precedence is urlOverride, then the "url" property from the asset, then the built-in
	 * default; a URL without "?" gets one, so the result reads like base?&deviceId=...&model=....
	 */
	private static String buildUrlInternal( Context context ) {
	    Properties properties = new Properties();
        String url = null;
        try {
            // A missing asset or load error is caught and url stays null; if load throws, the
            // stream is not closed.
            InputStream in = context.getAssets().open("accountkit.properties");
            properties.load(in);
            in.close();
            url = properties.getProperty("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url == null) {
            url = "http://mobile.service.example/func/iface_user_r.aspx?act=ios_getidentifier";
        }

        if (DeviceIdentifier.urlOverride != null) {
            url = urlOverride;
        }

        String requestUrl = url;
        if(url.indexOf("?") == -1) requestUrl += "?";
        // deviceId always contains an underscore and deviceModel a space, so both parameters are
        // always appended.
        requestUrl += DeviceIdentifier.buildParam("deviceId", deviceId(context));
        requestUrl += DeviceIdentifier.buildParam("model", deviceModel());
	    return requestUrl;
    }
	
	private static String buildParam( String key, String value ) {
		String param = "";
		if(value != null && !value.equals("")) {
	            // The value is URL-encoded first, then encrypted to uppercase hex, which needs no
	            // further escaping.
	            param = "&" + key + "=" + encryptWithDefaultKey(URLEncoder.encode(value));
	        }
		return param;
	    }
	
    /**
     * Carries the app's package name, the reply code and message; FetchTask sends code -1 with an
     * empty message when the fetch throws.
     */
    static void broadcastResult(Context context, int code, String msg ) {
        Intent intent = new Intent("com.zallarix.akdeviceinfo.ACTION_INFO_GOT");
        String packName = context.getPackageName();
        intent.putExtra("apppacket", packName);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }


    private static String deviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * Joins the ANDROID_ID setting and the build serial with an underscore.
     */
    private static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id") + "_" + Build.SERIAL;
    }
}
