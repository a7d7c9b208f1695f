/*
 * Image view that can draw a blue frame around itself once and then report that its animation is
 * over. showFrame sets a one-shot flag and asks for a redraw; the next onDraw paints the frame,
 * clears the flag and calls the listener if one is set.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorrario.common.date.DensityUtil;

public class FrameImageView extends ImageView {

    Context context;
    /**
     * One-shot: set by showFrame and cleared by the draw that uses it.
     */
    private boolean drawFrame = false;
    private AnimationFinishListener animationFinishListener;

    public interface AnimationFinishListener {
        void finishImageAnimation();
    }

    public void setAnimationFinishListener(AnimationFinishListener listener) {
        animationFinishListener = listener;
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FrameImageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The listener is called during the next draw, not inside this method.
     */
    public void showFrame() {
        drawFrame = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawFrame) {
            // Cleared before drawing, so any later redraw shows the image without the frame.
            drawFrame = false;
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#167FD8"));
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the view's edges, so only the inner half of the 6 dp width
            // falls inside the view.
            paint.setStrokeWidth(DensityUtil.dpToPx(context, 6.0f));
            paint.setAntiAlias(true);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            // The frame is the end of this view's animation.
            if (animationFinishListener != null) {
                animationFinishListener.finishImageAnimation();
            }
        }
    }

}
