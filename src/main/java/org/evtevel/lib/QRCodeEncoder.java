/*
 * Encodes the text with ZXing into a BitMatrix of exactly the requested size, copies it into an
 * int pixel array and builds the bitmap from that array. The optional logo is then drawn on top.
 * Invalid input or an encoding failure returns null instead of throwing.
 */
package org.evtevel.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code (black on white, ARGB_8888) of the given size, with the logo, if any, over its
 * centre at a fifth of the width. High error correction keeps it readable under the logo.
 */
public final class QRCodeEncoder {

    /**
     * There are no instances; only the static method is used.
     */
    private QRCodeEncoder() {
    }

    public static Bitmap createQRCode(String content, Bitmap logo, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone of one module keeps the border narrow, so more of the bitmap is taken
            // up by the code.
            hints.put(EncodeHintType.MARGIN, 1);
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The array is row-major: pixel (x, y) sits at y * width + x, which is the layout
        // setPixels expects with a stride of width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int logoWidth = width / 5;
            // The logo keeps its aspect ratio, and a zero-width logo falls back to a square. For
            // example, a 500x500 code gives logoWidth 100, so a 200x100 logo gets height 100 * 100
            // / 200 = 50 and is drawn at left 200, top 225.
            int logoHeight = logo.getWidth() > 0 ? logoWidth * logo.getHeight() / logo.getWidth() : logoWidth;
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
