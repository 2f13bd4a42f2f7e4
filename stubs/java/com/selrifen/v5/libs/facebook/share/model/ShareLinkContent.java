// Stand-in for Facebook's link share content.
package com.selrifen.v5.libs.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
}
