package com.selrifen.v5;

import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also ignores the result: success and failure both do nothing, just as in NoOpCallback.
 */
class SecondNoOpCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    SecondNoOpCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}
