// Stand-in for the Facebook SDK's FacebookException.
package com.selrifen.v5.libs.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
