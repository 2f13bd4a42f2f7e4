/*
 * Declares the events a host app implements to hear login, login view closing, phone number lookup
 * and update, payment, logout and Facebook share results, each reported through its own method.
 */
package com.selrifen.v5;

import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.model.GMOUserLoginResult;

public interface GMOSDKCallback {
    void onUserLoginSuccess(GMOUserLoginResult login);

    void onCloseLoginView();

    void onGetPhonenumber(String phoneNumber);

    void onUpdatePhonenumber(String phoneNumber);

    void onPaymentSuccess(GMOPaymentResult paymentResult, String result);

    void onClosePaymentView();

    void onUserLogout(String response);

    void onShareFacebookSuccess(GMOUserLoginResult login);

    void onShareFacebookFail(GMOUserLoginResult login);
}
