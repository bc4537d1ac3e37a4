// Stand-in for cn.yyxx.support.ui.GifView (the SDK maker's support library): plays a GIF through android.graphics.Movie.
package cn.yyxx.support.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.File;

public class GifView extends View {

    private Movie movie;
    private long start;
    private int time;
    private boolean paused;

    public GifView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(File file) { show(Movie.decodeFile(file.getAbsolutePath())); }

    /** A raw or drawable resource holding a GIF. */
    public void setGifResource(int resId) { show(Movie.decodeStream(getResources().openRawResource(resId))); }

    public void setPaused(boolean paused) {
        this.paused = paused;
        start = SystemClock.uptimeMillis() - time;
        invalidate();
    }

    private void show(Movie movie) {
        this.movie = movie;
        time = 0;
        start = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) setMeasuredDimension(0, 0);
        else setMeasuredDimension(movie.width(), movie.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) return;
        int duration = movie.duration();
        if (!paused && duration > 0) time = (int) ((SystemClock.uptimeMillis() - start) % duration);
        movie.setTime(time);
        movie.draw(canvas, 0, 0);
        if (!paused) postInvalidateOnAnimation();
    }
}
