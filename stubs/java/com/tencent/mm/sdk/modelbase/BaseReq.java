// Stand-in for the WeChat SDK's request base.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
