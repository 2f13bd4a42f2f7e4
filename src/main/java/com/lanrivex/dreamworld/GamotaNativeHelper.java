/*
 * Exposes the game SDK singleton to engine code through static methods and carries SDK events back
 * to the engine through the native on* declarations at the bottom. Most methods first log their
 * name and arguments to the engine log. configure hands the SDK an SdkCallbackForwarder, and that
 * forwarder is what calls the native methods, so events reach the engine through it rather than
 * straight from the SDK.
 */
package com.lanrivex.dreamworld;

import android.app.Activity;

import com.zallarix.plugin.PluginWrapper;
import com.selrifen.v5.SelriFen;
import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.model.GMOUserLoginResult;

import java.io.File;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Static bridge between engine code and the GMO game SDK. Commands that change SDK UI or state are
 * wrapped in a task and handed to PluginWrapper.runOnMainThread. Queries that return a value call the SDK
 * directly, on the caller's thread.
 */
public class GamotaNativeHelper {
	/**
	 * Returns a constant held in this class, not a value read from the SDK library.
	 */
	public static String getSDKVersion() {
		return "5.0.21";
	}

	/**
	 * Runs on the caller's thread, unlike the view commands below, and gives the SDK a new
	 * SdkCallbackForwarder on every call.
	 */
	public static void configure(Activity activity) {
		Cocos2dxHelper.nativeLogToEngine("Gamota configure!");
		SelriFen.getInstance().configure(activity, new SdkCallbackForwarder());
	}

	/**
	 * Called directly rather than posted to the main thread.
	 */
	public static void destroySDK() {
		SelriFen.getInstance().destroySDK();
	}

	public static void setHideWelcomeView(boolean hide) {
		Cocos2dxHelper.nativeLogToEngine("setHideWelcomeView");
		PluginWrapper.runOnMainThread(new SetHideWelcomeTask(hide));
	}

	public static void showRegisterView() {
		Cocos2dxHelper.nativeLogToEngine("showRegisterView");
		PluginWrapper.runOnMainThread(new ShowRegisterTask());
	}

	public static void showLoginView() {
		Cocos2dxHelper.nativeLogToEngine("showLoginView");
		PluginWrapper.runOnMainThread(new ShowLoginTask());
	}

	public static void setAutoShowLoginDialog(boolean autoShow) {
		Cocos2dxHelper.nativeLogToEngine("setAutoShowLoginDialog->autoshow:"
				+ autoShow);
		PluginWrapper.runOnMainThread(new SetAutoLoginDialogTask(autoShow));
	}


	public static void showUserInfoView() {
		Cocos2dxHelper.nativeLogToEngine("showUserInfoView");
		PluginWrapper.runOnMainThread(new ShowUserInfoTask());
	}

	/**
	 * Never returns null: a null from the SDK is logged and replaced with a default-constructed
	 * GMOUserLoginResult, so callers can read it without a null check.
	 */
	public static GMOUserLoginResult getUserInfo() {
		Cocos2dxHelper.nativeLogToEngine("getUserInfo");
		
		GMOUserLoginResult ret = SelriFen.getInstance().getUserInfo();
		
		if (ret == null) {
			Cocos2dxHelper.nativeLogToEngine("Error->getUserInfo:ret is null!");
			ret = new GMOUserLoginResult();
		}
		
		return ret;
	}

	public static void logout() {
		Cocos2dxHelper.nativeLogToEngine("logout");
		PluginWrapper.runOnMainThread(new LogoutTask());
	}

	public static void inviteFacebookFriends() {
		Cocos2dxHelper.nativeLogToEngine("inviteFacebookFriends");
		PluginWrapper.runOnMainThread(new InviteFriendsTask());
	}

	public static void setKeepLoginSession(boolean autoKeep) {
		Cocos2dxHelper.nativeLogToEngine("setKeepLoginSession->autoKeep:"
				+ autoKeep);
		PluginWrapper.runOnMainThread(new SetKeepSessionTask(autoKeep));
	}

	/**
	 * Synchronous query whose answer comes straight from the SDK on the caller's thread.
	 */
	public static boolean isUserLoggedIn() {
		Cocos2dxHelper.nativeLogToEngine("isUserLoggedIn");
		return SelriFen.getInstance().isUserLoggedIn();
	}

	public static void shareScreenFacebook(String filePath) {
		Cocos2dxHelper.nativeLogToEngine("shareScreenFacebook->filePath:"
				+ filePath);
		
		// Any file already at filePath is deleted now, on the caller's thread, before the share
		// task is queued, while the share itself runs later on the main thread. A null filePath
		// makes the File constructor throw NullPointerException before anything is queued.
		File file = new File(filePath);
    	if (file.exists()) {
    		Cocos2dxHelper.nativeLogToEngine("shareScreenFacebook-->warnning, delete exist file:" + filePath);
    		file.delete();
    	}
		
		PluginWrapper.runOnMainThread(new ShareFacebookTask(filePath));
	}

	public static void shareScreenMessenger(String filePath) {
		Cocos2dxHelper.nativeLogToEngine("shareScreenMessenger->filePath:"
				+ filePath);
		// Same delete-then-queue order as shareScreenFacebook, for the Messenger share.
		File file = new File(filePath);
    	if (file.exists()) {
    		Cocos2dxHelper.nativeLogToEngine("shareScreenMessenger-->warnning, delete exist file:" + filePath);
    		file.delete();
    	}
		PluginWrapper.runOnMainThread(new ShareMessengerTask(filePath));
	}

	public static void updatePhonenumber() {
		Cocos2dxHelper.nativeLogToEngine("updatePhonenumber");
		PluginWrapper
				.runOnMainThread(new UpdatePhonenumberTask());
	}

	public static void getPhonenumber() {
		Cocos2dxHelper.nativeLogToEngine("getPhonenumber");
		// Called directly, not on the main thread, and returns nothing; the forwarder's
		// onGetPhonenumber is the route by which a phone number string reaches native code.
		SelriFen.getInstance().getPhonenumber();
	}

	public static void showPaymentView() {
		Cocos2dxHelper.nativeLogToEngine("showPaymentView");
		PluginWrapper.runOnMainThread(new ShowPaymentTask());
	}

	public static void showPaymentViewWithPackageID(String packageId) {
		Cocos2dxHelper
				.nativeLogToEngine("showPaymentViewWithPackageID->packageId:"
						+ packageId);
		PluginWrapper.runOnMainThread(new ShowPaymentPackageTask(packageId));
	}

	public static void setRoleWithRoleName(String characterName,
			String characterId, String serverName, String serverId) {
		Cocos2dxHelper
				.nativeLogToEngine("setRoleWithRoleName->characterName:"
						+ characterName + ";characterId:" + characterId
						+ ";serverName:" + serverName + ";serverId:" + serverId);
		// The four strings go to SetRoleNameTask in parameter order: character name, character id,
		// server name, server id.
		PluginWrapper.runOnMainThread(new SetRoleNameTask(
				characterName, characterId, serverName, serverId));
	}

	public static void setPushGroup(String deviceTokens) {
		Cocos2dxHelper.nativeLogToEngine("setPushGroup->deviceTokens:"
				+ deviceTokens);
		PluginWrapper.runOnMainThread(new SetPushGroupTask(deviceTokens));
	}

	public static void setSDKButtonVisibility(boolean isVisible) {
		Cocos2dxHelper
				.nativeLogToEngine("setSDKButtonVisibility->visible:" + isVisible);
		PluginWrapper.runOnMainThread(new SetButtonVisibilityTask(isVisible));
	}

	public static void switchAccount() {
		Cocos2dxHelper.nativeLogToEngine("switchAccount");
		PluginWrapper.runOnMainThread(new SwitchAccountTask());
	}

	public static void closePaymentView() {
		Cocos2dxHelper.nativeLogToEngine("closePaymentView");
		PluginWrapper.runOnMainThread(new ClosePaymentTask());
	}

	/**
	 * Implemented in native code. SdkCallbackForwarder calls each of these after replacing null
	 * object arguments with default objects and null strings with "", so native code receives no
	 * null from that path.
	 */
	static native void onCloseLoginView();

	static native void onPaymentSuccess(GMOPaymentResult paymentResult, String result);

	static native void onClosePaymentView();

	static native void onShareFacebookFail(GMOUserLoginResult ret);

	static native void onShareFacebookSuccess(GMOUserLoginResult ret);

	static native void onUpdatePhonenumber(String ret);

	static native void onUserLoginSuccess(GMOUserLoginResult ret);

	static native void onUserLogout(String ret);

	static native void onGetPhonenumber(String ret);
}
