// Stand-in for the WeChat SDK's jump to an official account's profile.
package com.tencent.mm.sdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType;

        @Override
        public int getType() {
            return 7;
        }

        @Override
        public boolean checkArgs() {
            return toUserName != null && toUserName.length() > 0;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_jump_to_biz_profile_req_to_user_name", toUserName);
            bundle.putString("_wxapi_jump_to_biz_profile_req_ext_msg", extMsg);
            bundle.putInt("_wxapi_jump_to_biz_profile_req_scene", 0);
            bundle.putInt("_wxapi_jump_to_biz_profile_req_profile_type", profileType);
        }
    }
}
