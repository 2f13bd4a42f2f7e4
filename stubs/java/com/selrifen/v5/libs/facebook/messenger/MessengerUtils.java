// Stand-in for the Messenger SDK: hands the content to the Messenger app with a send intent.
package com.selrifen.v5.libs.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public final class MessengerUtils {
    public static final String PACKAGE_NAME = "com.facebook.orca";

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE_NAME);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        intent.setType(params.mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException without Messenger; the SDK opens Messenger's Play Store
        // page instead.
        activity.startActivityForResult(intent, requestCode);
    }
}
