// Stand-in for the Weibo SDK's share result codes.
package com.sina.weibo.sdk.constant;

public class WBConstants {
    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
    }
}
