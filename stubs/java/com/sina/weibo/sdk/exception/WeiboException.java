// Stand-in for the Weibo SDK's error type.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
