// Stand-in for cn.yyxx.support.ui.scaleprogress.ScaleLoadingView (the SDK maker's support library): a drawn spinner.
package cn.yyxx.support.ui.scaleprogress;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** count arcs around a circle, coloured from startColor to endColor, moving one arc on at each frame. */
public class ScaleLoadingView extends View {

    private final int size;
    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval;
    private int step;

    public ScaleLoadingView(Context context, int size, int lineWidth, int count, int startColor, int endColor) {
        super(context);
        this.size = size;
        colors = new int[count];
        ArgbEvaluator blend = new ArgbEvaluator();
        for (int i = 0; i < count; i++) colors[i] = (int) blend.evaluate((float) i / count, startColor, endColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float inset = lineWidth / 2f;
        oval = new RectF(inset, inset, size - inset, size - inset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { setMeasuredDimension(size, size); }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, (step + i) * sweep, sweep * 0.6f, false, paint);
        }
        step = (step + 1) % colors.length;
        postInvalidateDelayed(100);
    }
}
