/*
 * Empty callback type that the album adapter stores through setAlbumCallback.
 */
package com.zallarix.lib.showlargeimage.showimage;

public interface AlbumCallback {
}
