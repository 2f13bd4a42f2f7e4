// Stand-in for the Messenger SDK's share parameters: the content URI and its MIME type.
package com.selrifen.v5.libs.facebook.messenger;

import android.net.Uri;

/**
 * Unlike the Messenger SDK's params, this stub carries no metaData or externalUri.
 */
public final class ShareToMessengerParams {
    public final Uri uri;
    public final String mimeType;

    private ShareToMessengerParams(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public static Builder newBuilder(Uri uri, String mimeType) {
        return new Builder(uri, mimeType);
    }

    public static final class Builder {
        private final Uri uri;
        private final String mimeType;

        Builder(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public ShareToMessengerParams build() {
            return new ShareToMessengerParams(uri, mimeType);
        }
    }
}
