// Stand-in for the Weibo SDK's web page share object.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
