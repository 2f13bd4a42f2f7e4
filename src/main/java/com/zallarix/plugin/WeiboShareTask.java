/*
 * Launches WBEntryActivity to share text, an image or a web link. It turns the owning ShareWeibo's
 * string shareType into an integer extra: text 0, image 1, weblink 2. The app key is always
 * passed. The other extras are copied from params as they are, nulls included.
 * WBEntryActivity.resultReturned is set to false before each launch.
 */
package com.zallarix.plugin;

import android.content.Intent;

class WeiboShareTask implements Runnable {
    final ShareWeibo weibo;

    WeiboShareTask(ShareWeibo weibo) {
        this.weibo = weibo;
    }

    @Override
    public void run() {
        String shareType = (String) this.weibo.params.get("shareType");
        WBEntryActivity.resultReturned = false;
        Intent intent = new Intent(ShareWeibo.context, WBEntryActivity.class);
        intent.putExtra("appKey", ShareWeibo.config.appKey);
        // shareType must be non-null here. An unrecognised value still launches the activity,
        // carrying only appKey and no shareType extra.
        if (shareType.equals("text")) {
            String shareText = (String) this.weibo.params.get("shareText");
            intent.putExtra("shareType", 0);
            intent.putExtra("shareText", shareText);
        } else if (shareType.equals("image")) {
            String shareText = (String) this.weibo.params.get("shareText");
            String imagePath = (String) this.weibo.params.get("imagePath");
            intent.putExtra("shareType", 1);
            intent.putExtra("shareText", shareText);
            intent.putExtra("imagePath", imagePath);
        } else if (shareType.equals("weblink")) {
            String webLink = (String) this.weibo.params.get("webLink");
            String linkTitle = (String) this.weibo.params.get("linkTitle");
            String linkMsg = (String) this.weibo.params.get("linkMsg");
            String thumbPath = (String) this.weibo.params.get("thumbPath");
            String imagePath = (String) this.weibo.params.get("imagePath");
            intent.putExtra("shareType", 2);
            intent.putExtra("webLink", webLink);
            intent.putExtra("linkTitle", linkTitle);
            intent.putExtra("linkMsg", linkMsg);
            intent.putExtra("thumbPath", thumbPath);
            // For weblink, imagePath is optional and added only when present, while thumbPath is
            // passed even when null.
            if (imagePath != null) {
                intent.putExtra("imagePath", imagePath);
            }
        }
        ShareWeibo.context.startActivity(intent);
    }
}
