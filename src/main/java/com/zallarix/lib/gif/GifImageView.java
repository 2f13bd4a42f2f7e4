/*
 * Plays a GIF Movie as a custom view. setMovie stores the movie and restarts its clock, then each
 * onDraw picks the frame for the elapsed time, scales it to fit, centres it and asks for the next
 * draw.
 */
package com.zallarix.lib.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays a GIF Movie, scaled to fit and centred.
 */
public class GifImageView extends View {
    private Movie movie;
    private long startTime;
    private boolean loadOrigGif;

    public GifImageView(Context context) {
        super(context);
        // Movie frames are drawn on a software layer because Movie drawing is not supported on
        // hardware-accelerated canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    // Whether the loader fetches the original GIF (true) or may use a smaller copy.
    public void setLoadOrigGif(boolean loadOrigGif) {
        this.loadOrigGif = loadOrigGif;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        this.startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        // A movie that reports no duration (0) loops over 1000 ms, which also keeps the modulo
        // from dividing by zero. For example, 2500 ms elapsed on a 1000 ms GIF gives setTime(500).
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
        // Fit scale: a 200x100 GIF in a 600x600 view gives min(3, 6) = 3, so it draws at 600x300.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        // Centres the scaled frame; in the example the offsets are (0, 150).
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Keeps redrawing every animation frame while a movie is set.
        postInvalidateOnAnimation();
    }
}
