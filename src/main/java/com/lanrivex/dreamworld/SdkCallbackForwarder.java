/*
 * Receives SDK events and relays each one to the matching native method in GamotaNativeHelper.
 * Each handler first logs its name to Logcat under the tag GamotaNativeHelper and to the engine
 * log. Handlers that carry data then replace a null argument before the native call: object
 * results become default-constructed instances and strings become empty. onCloseLoginView and
 * onClosePaymentView carry no data and pass straight through.
 */
package com.lanrivex.dreamworld;

import android.util.Log;

import com.selrifen.v5.GMOSDKCallback;
import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.model.GMOUserLoginResult;

import org.evtevel.lib.Cocos2dxHelper;

final class SdkCallbackForwarder implements GMOSDKCallback {

	public void onCloseLoginView() {
		Log.d("GamotaNativeHelper", "onCloseLoginView");
		Cocos2dxHelper.nativeLogToEngine("onCloseLoginView");
		GamotaNativeHelper.onCloseLoginView();
	}

	/**
	 * The two arguments are checked separately, so a missing payment object and a missing result
	 * string are each logged with their own message and defaulted on their own.
	 */
	public void onPaymentSuccess(GMOPaymentResult paymentResult, String result) {
		Log.d("GamotaNativeHelper", "onPaymentSuccess");
		Cocos2dxHelper.nativeLogToEngine("onPaymentSuccess");
		// 处理可能为null的结果
		if (paymentResult == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onPaymentSuccess:ret0 is null!");
			paymentResult = new GMOPaymentResult();
		}

		if (result == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onPaymentSuccess:ret1 is null!");
			// Native code gets "" both for a missing result and for an empty one.
			result = "";
		}

		GamotaNativeHelper.onPaymentSuccess(paymentResult, result);

	}

	public void onClosePaymentView() {
		Log.d("GamotaNativeHelper", "onClosePaymentView");
		Cocos2dxHelper.nativeLogToEngine("onClosePaymentView");
		GamotaNativeHelper.onClosePaymentView();
	}

	/**
	 * Share failure and success both deliver a GMOUserLoginResult, defaulted the same way as in
	 * onUserLoginSuccess.
	 */
	public void onShareFacebookFail(GMOUserLoginResult ret) {
		Log.d("GamotaNativeHelper", "onShareFacebookFail");
		Cocos2dxHelper.nativeLogToEngine("onShareFacebookFail");
		if (ret == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onShareFacebookFail:ret is null!");
			ret = new GMOUserLoginResult();
		}
		GamotaNativeHelper.onShareFacebookFail(ret);
	}

	public void onShareFacebookSuccess(GMOUserLoginResult ret) {
		Log.d("GamotaNativeHelper", "onShareFacebookSuccess");
		Cocos2dxHelper.nativeLogToEngine("onShareFacebookSuccess");
		if (ret == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onShareFacebookSuccess:ret is null!");
			ret = new GMOUserLoginResult();
		}
		GamotaNativeHelper.onShareFacebookSuccess(ret);
	}

	/**
	 * This handler, onUserLogout and onGetPhonenumber all fall back to "", so native code cannot
	 * tell a null value from an empty one.
	 */
	public void onUpdatePhonenumber(String ret) {
		Log.d("GamotaNativeHelper", "onUpdatePhonenumber");
		Cocos2dxHelper.nativeLogToEngine("onUpdatePhonenumber");
		if (ret == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onUpdatePhonenumber:ret is null!");
			ret = "";
		}
		GamotaNativeHelper.onUpdatePhonenumber(ret);
	}

	public void onUserLoginSuccess(GMOUserLoginResult ret) {
		Log.d("GamotaNativeHelper", "onUserLoginSuccess");
		Cocos2dxHelper.nativeLogToEngine("onUserLoginSuccess");
		if (ret == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onUserLoginSuccess:ret is null!");
			ret = new GMOUserLoginResult();
		}
		GamotaNativeHelper.onUserLoginSuccess(ret);
	}

	public void onUserLogout(String ret) {
		Log.d("GamotaNativeHelper", "onUserLogout");
		Cocos2dxHelper.nativeLogToEngine("onUserLogout");
		if (ret == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onUserLogout:ret is null!");
			ret = "";
		}
		GamotaNativeHelper.onUserLogout(ret);
	}

	public void onGetPhonenumber(String ret) {
		Log.d("GamotaNativeHelper", "onGetPhonenumber");
		Cocos2dxHelper.nativeLogToEngine("onGetPhonenumber");
		if (ret == null) {
			Cocos2dxHelper
					.nativeLogToEngine("Error->onGetPhonenumber:ret is null!");
			ret = "";
		}
		GamotaNativeHelper.onGetPhonenumber(ret);
	}
}
