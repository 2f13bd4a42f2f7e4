// Stand-in for the WeChat SDK's request base: a request checks its fields and writes them as intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public abstract boolean checkArgs();

    public abstract void toBundle(Bundle bundle);
}
