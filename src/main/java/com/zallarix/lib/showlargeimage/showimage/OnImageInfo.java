/*
 * Holds one album image's addresses and stored size, plus display state that changes: the loaded
 * size, the view-original flag and a progress value. isUseNormalImageView chooses between a plain
 * zoom view and the tiled view.
 */
package com.zallarix.lib.showlargeimage.showimage;

import com.zallarix.lib.util.BitmapUtils;

/**
 * One album image: its addresses (original, compressed, thumbnail; paths or URLs), its stored
 * size and the state of its "view original" button.
 */
public class OnImageInfo {
    private final String originalImageUrl;
    private final String compressImageUrl;
    private final String thumbUrl;
    private final int width;
    private final int height;
    /**
     * Always equal to compressImageUrl, as set by the constructor.
     */
    private final String cacheUrlKey;
    private long dateModified;
    /**
     * Whether the view-original button is shown; false until set.
     */
    private boolean showOriginalView;
    /**
     * Size of the bitmap actually loaded, unlike width and height, which are the stored size; 0
     * until set.
     */
    private int realWidth;
    private int realHeight;
    private String percentStr;
    /**
     * Progress value, stored and returned as given; 0 until set.
     */
    private int percent;

    public OnImageInfo(String originalImageUrl, String compressImageUrl, String thumbUrl, int width, int height) {
        this.originalImageUrl = originalImageUrl;
        this.compressImageUrl = compressImageUrl;
        this.thumbUrl = thumbUrl;
        this.width = width;
        this.height = height;
        this.cacheUrlKey = compressImageUrl;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getCompressImageUrl() {
        return compressImageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // Images too large for a plain image view are shown tiled; a GIF is played, never zoomed.
    public boolean isUseNormalImageView() {
        // Decided from the original address and the stored size: a.gif gives false whatever its
        // size, a 5000x3000 JPEG gives false since 5000 > 4096, and 0x0 gives true.
        // originalImageUrl must not be null here.
        return !originalImageUrl.endsWith(".gif") && BitmapUtils.isNormalSize(width, height);
    }

    // Key of the medium bitmap in the image memory cache.
    public String getCacheUrlKey() {
        return cacheUrlKey;
    }

    public long getDateModified() {
        return dateModified;
    }

    public boolean isShowOriginalView() {
        return showOriginalView;
    }

    public void setIsShowOriginalView(boolean showOriginalView) {
        this.showOriginalView = showOriginalView;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
