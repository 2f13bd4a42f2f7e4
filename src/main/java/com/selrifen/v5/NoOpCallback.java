/*
 * Network callback whose success and failure handlers have empty bodies, so any reply or error is
 * dropped. It suits requests whose results need no handling.
 */
package com.selrifen.v5;

import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class NoOpCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    NoOpCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Throwable t) {

    }
}
