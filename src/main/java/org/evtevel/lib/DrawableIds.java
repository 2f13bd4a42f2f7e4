/*
 * Drawable resource IDs kept as constants; each must equal the ID assigned in the packaged
 * resources.
 */
package org.evtevel.lib;

public final class DrawableIds {
    public static final int light = 0x7f0200b0;
    public static final int qrcode_scan_line = 0x7f0200ca;
    public static final int com_facebook_close = 0x7f02005f;
    public static final int photo = 0x7f0200c9;
    public static final int guanbi = 0x7f02008c;
}
