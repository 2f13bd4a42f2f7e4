/*
 * Draws a drawable through two matrices: a base matrix that fits the image centred in the view,
 * and a zoom matrix that gestures scale and move on top of it. Every change goes through apply,
 * which shifts the zoom matrix so the image stays on screen and then sets base followed by zoom as
 * the image matrix. A new drawable or a new frame resets both matrices, so any zoom is lost.
 * Touches feed a scale detector and a gesture detector, and the view consumes all of them.
 */
package photo.view.zoom.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image and zooms it: pinch or double tap (1x, 2x), drag to move.
 * A tap on the image goes to the OnPhotoTapListener; a long press to the long click listener.
 */
public class ZoomImageView extends ImageView {
    /**
     * These limits apply to the zoom matrix alone, relative to the fitted size: 1 is the fitted
     * image, 4 is four times that.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Reused on every apply to hold base followed by zoom.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public ZoomImageView(Context context) {
        super(context);
        // super is called because the override below ignores every scale type; ImageView draws
        // with the image matrix only in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, so
                // scrolls and taps are reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances run opposite to the finger's travel, hence the negation; apply
                // then clamps the move.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x, otherwise back to 1x, about the tap point;
                // e.g. at 3x the factor is 1/3.
                zoomBy((getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f) / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps in the view's empty margins fall through to performClick. The reported
                // place is a fraction of the image: with an image spanning x 100..300, a tap at x
                // 150 gives 0.25.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(ZoomImageView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // performClick runs any click listener and returns whether one ran.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    // The view always scales by its own matrix.
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    /**
     * Only the x scale of the zoom matrix is read. zoomBy always scales both axes by the same
     * factor and translations leave scale alone, so this value stands for both axes.
     */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // This runs on every frame change, so a new layout drops the user's zoom as well.
        reset();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of every gesture.
        return true;
    }

    private void reset() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        // Until the image has a size and the view has been laid out, the base matrix stays the
        // identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales uniformly to fit inside the view and centres the image; e.g. a 400x200
            // image in a 200x200 view is scaled by 0.5 and moved down by 50.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float x, float y) {
        // A factor that would pass 1x or 4x is replaced by one that lands exactly on that bound;
        // e.g. at 3x a pinch of 1.5 becomes 4/3, giving 4x.
        float scale = getScale() * factor;
        if (scale < 1f) {
            factor = 1f / getScale();
        } else if (scale > MAX_SCALE) {
            factor = MAX_SCALE / getScale();
        }
        zoomMatrix.postScale(factor, factor, x, y);
        apply();
    }

    // Keeps the image on screen: centred while smaller than the view, edges not past the view's.
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The shift is added to the zoom matrix itself, so the clamped position carries into
            // the next gesture.
            float dx = fit(rect.left, rect.right, getWidth());
            float dy = fit(rect.top, rect.bottom, getHeight());
            zoomMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float fit(float start, float end, int size) {
        // A span that fits is centred; e.g. a span of 0..100 in a 300-wide view shifts by 100, to
        // 100..200.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A span larger than the view closes a gap at the start first, otherwise a gap at the end;
        // e.g. -50..250 in 300 shifts by 50.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Base is applied first and zoom second, in the same order as the draw matrix.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }
}
