/*
 * Reacts to Firebase token refreshes. onTokenRefresh reads the current instance-ID token and, when
 * one exists, hands it to AppsFlyer for uninstall tracking and to sendRegistrationToServer, which
 * posts it through NetworkOperator's registerPush. The context field is set in onTokenRefresh
 * before sendRegistrationToServer reads it, so that order matters.
 */
package com.selrifen.v5.service;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.selrifen.v5.network.CancelableCallback;
import com.selrifen.v5.network.NetworkOperator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class PushRegister extends FirebaseInstanceIdService {

    private Context context;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        context = this;
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        // A null token means none is available yet, and nothing is logged or sent in that case.
        if (firebaseToken != null) {
            Log.e("firebase_token", firebaseToken);
            AppsFlyerLib.getInstance().updateServerUninstallToken(this, firebaseToken);
            sendRegistrationToServer(firebaseToken);
        }
    }

    private void sendRegistrationToServer(String token) {

        NetworkOperator.getInstance().init(context).registerPush(token, new CancelableCallback<ResponseBody>() {
            public void onSuccess(Call<ResponseBody> call, final Response<ResponseBody> response) {
            }

            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });

    }
}
