/*
 * Plain mutable holder for one pick. All fields are public, and the constructor sets every field
 * except capturePath.
 */
package org.evtevel.lib;

/**
 * One image pick: the wanted size, whether to crop, where to save, and the camera's output file
 * (set only when the camera is used).
 */
public class ImagePickRequest {
    public float width;
    public float height;
    public boolean fixedSize;
    public boolean needCrop;
    public String savePath;
    public String capturePath = "";

    public ImagePickRequest(float width, float height, boolean fixedSize, boolean needCrop, String savePath) {
        this.width = width;
        this.height = height;
        this.fixedSize = fixedSize;
        this.needCrop = needCrop;
        this.savePath = savePath;
    }
}
