/*
 * Draws a live sound level trace as vertical bars along a horizontal centre line. addAmplitude
 * turns each level into a bar length and stores it, reset clears them, and each call invalidates
 * so onDraw redraws every stored bar. centerY is fixed from the first measure pass and is not
 * updated by later ones.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorrario.common.date.DensityUtil;

import java.util.ArrayList;

public class BiologyVoiceImageView extends View {
    Context context;
    private float barSpacing = 4;
    private ArrayList<Float> amplitudes;
    /**
     * Always equal to amplitudes.size(): addAmplitude and reset change both together.
     */
    private int count = 0;
    private float centerY;
    private Paint paint;

    private int viewHeight;
    private boolean measured = false;
    public BiologyVoiceImageView(Context context) {
        super(context);
        init(context);
    }

    public BiologyVoiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BiologyVoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Levels up to 40 give a length of 1 px; above that the excess is scaled by 1.1 in dp, e.g. 60
     * gives 20 * 1.1 = 22 dp, which at a density of 2 is 44 px, plus 1 is 45 px.
     */
    public void addAmplitude(float db) {
        float tempDb = db - 40;
        if (tempDb < 0) {
            tempDb = 0;
        }
        amplitudes.add(DensityUtil.dpToPx(context, tempDb * 1.1f) + 1.0f);

        count++;

        invalidate();
    }

    public void reset() {
        count = 0;
        amplitudes.clear();
        invalidate();
    }

    private void init(Context context) {
        this.context = context;
        amplitudes = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measurement is kept, so a later size change leaves the centre line where
        // it was.
        if(!measured){
            measured = true;
            viewHeight = getMeasuredHeight();
            // Integer division before the float assignment: a height of 101 gives a centre of 50.
            centerY = viewHeight/2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            float tempY = 0;
            // Alternate bars above and below the center line
            if (i % 2 == 0) {
                tempY = centerY + amplitudes.get(i);
            } else {
                tempY = centerY - amplitudes.get(i);
            }
            // Bars start 10 px from the left and step barSpacing (4 px), so bar 3 sits at x = 22;
            // bars past the view width are drawn but not visible.
            canvas.drawLine(10 + barSpacing * i, centerY, 10 + barSpacing
                    * i, tempY, paint);
        }
    }
}
