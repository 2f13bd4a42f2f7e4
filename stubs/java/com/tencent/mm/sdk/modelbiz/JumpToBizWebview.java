// Stand-in for the WeChat SDK's jump to an official account's web view.
package com.tencent.mm.sdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizWebview {
    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;

        @Override
        public int getType() {
            return 8;
        }

        @Override
        public boolean checkArgs() {
            return toUserName != null && toUserName.length() > 0;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_jump_to_biz_webview_req_to_user_name", toUserName);
            bundle.putString("_wxapi_jump_to_biz_webview_req_ext_msg", extMsg);
        }
    }
}
