/*
 * Deletes a locally kept purchase receipt from sdk.db once the server answers with errorCode 0.
 * The receipt is looked up by the signature given at construction. A network failure or any other
 * code keeps the row.
 */
package com.selrifen.v5;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class ReceiptDeleteCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;
    /**
     * Lookup key for the receipt row, fixed when the request is made.
     */
    private final String signature;

    ReceiptDeleteCallback(SelriFen sdk, String signature) {
        this.sdk = sdk;
        this.signature = signature;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

        JSONObject responseData = JsonUtil.getResponseData(response);

        if (responseData != null) {
            try {
                int errorCode = responseData.getInt("errorCode");
                if (errorCode == 0) {
                    // The row is deleted only when it is still kept and its stored signature
                    // equals the one this callback was created with. Other codes keep the receipt.
                    if (sdk.db.getLogReceipt(signature) != null && sdk.db.getLogReceipt(signature).getSignature().equals(signature)) {
                        // deleteItem takes the row ID, fetched through one more getLogReceipt call
                        // on the same signature.
                        sdk.db.deleteItem(sdk.db.getLogReceipt(signature).getId());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
    }
}
