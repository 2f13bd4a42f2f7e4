// Stand-in for Facebook's share content base class.
package com.selrifen.v5.libs.facebook.share.model;

public abstract class ShareContent {
}
