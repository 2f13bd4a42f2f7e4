/*
 * Unchecked exception for SDK setup errors, with constructors passing a message, a cause or both
 * to RuntimeException; its enum names three key or app-ID exception kinds.
 */
package com.selrifen.v5;

public class GMOSDKException extends RuntimeException {

    public GMOSDKException(String detailMessage) {
        super(detailMessage);
    }

    public GMOSDKException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GMOSDKException(Throwable throwable) {
        super(throwable);
    }

    public enum EXCEPTION_TYPE {
        GamotaAPIKeyException,
        AppsflyerKeyException,
        GamotaFacebookAppIDException
    }
}
