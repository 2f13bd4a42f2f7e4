/*
 * Carries the values of one VerifyIMAccount call, so a failed request can be issued again with the
 * same arguments. It stores the outcome in Cocos2dxHelper.g_checkIMConfirm.
 */
package org.evtevel.lib;

import com.evtevel.extend.RequestCallback;

/**
 * Result of VerifyIMAccount: a body without "fail"/"error" confirms the account; a failed request
 * leaves it unconfirmed and is retried up to three tries in all.
 */
class IMVerifyCallback implements RequestCallback {
    final String server;
    final String pass;
    final String direct;
    final String name;

    /**
     * The parameter order differs from VerifyIMAccount, which takes name first; onError passes
     * them back in that method's order.
     */
    IMVerifyCallback(String server, String pass, String direct, String name) {
        this.server = server;
        this.pass = pass;
        this.direct = direct;
        this.name = name;
    }

    public void onResponse(String response) {
        // The body is trimmed and lower-cased before matching, so "FAILED" or " Error " also
        // refuse; a null or blank body refuses as well.
        String body = response == null ? "" : response.trim().toLowerCase();
        Cocos2dxHelper.g_checkIMConfirm = body.length() > 0 && !body.contains("fail") && !body.contains("error");
        Cocos2dxHelper.LogToEngine("CheckIM:verify " + (Cocos2dxHelper.g_checkIMConfirm ? "confirmed" : "refused") + ":" + response);
    }

    public void onError(Exception e) {
        Cocos2dxHelper.g_checkIMConfirm = false;
        Cocos2dxHelper.LogToEngine("CheckIM:verify error(" + Cocos2dxHelper.g_checkIMTryCnt + "):" + e);
        // This class only reads g_checkIMTryCnt; the retry is skipped once the count is 3 or more.
        if (Cocos2dxHelper.g_checkIMTryCnt < 3)
            Cocos2dxHelper.VerifyIMAccount(this.name, this.server, this.pass, this.direct);
    }
}
