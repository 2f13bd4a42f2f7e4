// Stand-in for the encrypted-preferences library: SharedPreferences whose values are stored AES-encrypted with a key made from the password.
package com.selrifen.v5.libs.encryptedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {
    private final SharedPreferences preferences;
    private final SecretKeySpec key;

    EncryptedPreferences(Context context, String password) {
        preferences = context.getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String name, String defaultValue) {
        String value = decrypt(preferences.getString(name, null));
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = decrypt(preferences.getString(name, null));
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String name, int defaultValue) {
        String value = decrypt(preferences.getString(name, null));
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public EncryptedEditor edit() {
        return new EncryptedEditor(preferences.edit());
    }

    String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null for a missing value or one written under another password. */
    String decrypt(String stored) {
        if (stored == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public class EncryptedEditor {
        private final SharedPreferences.Editor editor;

        EncryptedEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public EncryptedEditor putString(String name, String value) {
            if (value == null) editor.remove(name);
            else editor.putString(name, encrypt(value));
            return this;
        }

        public EncryptedEditor putBoolean(String name, boolean value) {
            return putString(name, String.valueOf(value));
        }

        public EncryptedEditor putInt(String name, int value) {
            return putString(name, String.valueOf(value));
        }

        public EncryptedEditor remove(String name) {
            editor.remove(name);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }

    public static class Builder {
        private final Context context;
        private String password = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withEncryptionPassword(String password) {
            this.password = password;
            return this;
        }

        public EncryptedPreferences build() {
            return new EncryptedPreferences(context, password);
        }
    }
}
