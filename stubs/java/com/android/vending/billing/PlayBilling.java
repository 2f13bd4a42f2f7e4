// Stand-in for Google Play in-app billing: a purchase is answered unpaid unless a test's own call to setPaid(true) says otherwise.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class PlayBilling {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final String RESPONSE_CODE = "responseCode";
    public static final String INAPP_PURCHASE_DATA = "purchaseData";
    public static final String INAPP_DATA_SIGNATURE = "signature";

    private static boolean paid = false;

    private PlayBilling() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * The intent of the store's purchase screen for one product; start it for a result.
     */
    public static Intent getBuyIntent(Context context, String sku, String developerPayload) {
        return new Intent(context, PurchaseActivity.class)
                .putExtra("packageName", context.getPackageName())
                .putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
    }

    /**
     * The purchase screen's answer: a signed purchase when paid, otherwise the user cancelled.
     */
    static Intent answer(Intent request) {
        Intent result = new Intent();
        // Unless setPaid(true) was called, every purchase is answered as a user cancel, whatever
        // the user would do in the real store.
        if (!paid) {
            return result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        }
        try {
            String purchaseData = new JSONObject()
                    .put("orderId", UUID.randomUUID().toString())
                    .put("packageName", request.getStringExtra("packageName"))
                    .put("productId", request.getStringExtra("sku"))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", request.getStringExtra("developerPayload"))
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
            // The signature is a Base64 SHA-256 digest of the data, not the store's RSA signature,
            // so checking it with the app's public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            return result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK)
                    .putExtra(INAPP_PURCHASE_DATA, purchaseData)
                    .putExtra(INAPP_DATA_SIGNATURE, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
