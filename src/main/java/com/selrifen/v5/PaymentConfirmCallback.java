/*
 * Carries one purchase's receipt, signature and package id from the confirm request through to its
 * reply. On success a GMOPaymentResult is built from those values and passed with the raw reply
 * text; the game's callback is optional, but logReceiptConfirm runs either way.
 */
package com.selrifen.v5;

import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * On errorCode 0 the game receives the payment and the confirmation is logged, which removes the
 * kept receipt. Any other answer (a receipt already confirmed, for one) is shown as an error.
 */
class PaymentConfirmCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;
    private final String receipt;
    private final String signature;
    private final String packageID;

    PaymentConfirmCallback(SelriFen sdk, String receipt, String signature, String packageID) {
        this.sdk = sdk;
        this.receipt = receipt;
        this.signature = signature;
        this.packageID = packageID;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject responseData = JsonUtil.getResponseData(response);
        // A reply that JsonUtil could not parse ends here, with no toast and no callback.
        if (responseData == null) {
            return;
        }
        // A missing errorCode reads as -1, so only an explicit 0 counts as success.
        if (responseData.optInt("errorCode", -1) == 0) {
            GMOPaymentResult result = new GMOPaymentResult();
            result.setPackageID(packageID);
            result.setReceipt(receipt);
            result.setSignature(signature);
            if (sdk.sdkCallback != null) {
                sdk.sdkCallback.onPaymentSuccess(result, responseData.toString());
            }
            sdk.logReceiptConfirm(receipt, signature, packageID);
        } else {
            // The server's message is shown when present; otherwise the SDK's generic error string
            // is shown.
            ErrorNotifier.showErrorToast(sdk.context, responseData.optString("message", sdk.context.getString(R.string.com_gamota_error)));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Transport failures are only printed, so neither the user nor the game is told.
        t.printStackTrace();
    }
}
