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
        public boolean checkArgs() {
            return toUserName != null && toUserName.length() > 0;
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString("toUserName", toUserName);
            bundle.putString("extMsg", extMsg);
            bundle.putInt("profileType", profileType);
        }
    }
}
