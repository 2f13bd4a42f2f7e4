// Stand-in for the Weibo SDK's image share object (a local file).
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
