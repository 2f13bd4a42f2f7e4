/*
 * Callback through which ZoomImageView reports a tap that lands on its shown image.
 */
package photo.view.zoom.widget;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * x and y are the tap's place on the image, from 0 to 1 across its width and height.
     */
    void onPhotoTap(View view, float x, float y);
}
