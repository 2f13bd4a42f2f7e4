/*
 * Shared constants: the name of an image file and the password for the SDK's encrypted
 * preferences.
 */
package com.selrifen.v5.commons;

public class Constants {
    public static final String IMAGES_FILE_NAME = "images.dat";
    /**
     * The one password of the SDK's encrypted preferences; every screen reads the same session.
     */
    public static final String ENCRYPTION_PASSWORD = "YOUR_ENCRYPTION_PASSWORD";
}
