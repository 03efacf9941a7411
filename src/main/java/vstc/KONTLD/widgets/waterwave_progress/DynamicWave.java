/*
 * Draws an animated wave as 4-pixel-wide bars, each filled from a sine curve down to the bottom,
 * and shifts the phase on every frame.
 */
package vstc.KONTLD.widgets.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import vstc.KONTLD.client.R;

public class DynamicWave extends View {

    private final Paint paint = new Paint();
    private float phase;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.theme_color_systembar));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        for (int x = 0; x < getWidth(); x += 4) {
            // The curve centres on half the height with an amplitude of a quarter of it; for
            // example, height 100 puts the tops between 25 and 75.
            float top = height / 2f + (float) Math.sin(x / 40.0 + phase) * height / 4;
            canvas.drawRect(x, top, x + 4, height, paint);
        }
        phase += 0.2f;
        // Schedules the next frame 50 ms later, so the view keeps redrawing while it is drawn.
        postInvalidateDelayed(50);
    }
}
