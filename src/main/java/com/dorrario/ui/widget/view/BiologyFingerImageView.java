/*
 * Image view that reveals a bitmap over two seconds and scales itself to fit a 113 by 113 dp box.
 * startAnimation stores the bitmap and runs a 0 to 1 ValueAnimator whose update listener is given
 * this view. onDraw copies the top srcHeight rows of the bitmap into the top destHeight rows of
 * the view, so those two fields decide how much of the picture shows.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorrario.common.date.DensityUtil;
import com.nineoldandroids.animation.ValueAnimator;

public class BiologyFingerImageView extends ImageView {
    Context context;
    private Paint paint;
    private Bitmap bitmap;
    int bitmapHeight;
    int destHeight;
    int srcHeight;
    private Rect srcRect;
    private Rect destRect;
    int viewHeight;

    public BiologyFingerImageView(Context context, AttributeSet attrs, int arg) {
        super(context, attrs, arg);
        init(context);
    }
    public BiologyFingerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        this.context = context;
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    /**
     * Scales about the centre by the smaller of the two ratios so the whole view fits the box; for
     * example, if 113 dp is 339 px and the view measures 678 by 452, the ratios are 0.5 and 0.75
     * and both axes scale by 0.5.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getHeight();
        int x = DensityUtil.dpToPx(context, 113.0f);
        int y = DensityUtil.dpToPx(context, 113.0f);
        float ratio = Math.min(x * 1.0f / getMeasuredWidth(), y * 1.0f
                / getMeasuredHeight());
        setScaleX(ratio);
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);
        setScaleY(ratio);

    }

    /**
     * The rects are created here, before any frame can draw, because onDraw uses them once bitmap
     * is non-null.
     */
    public void startAnimation(Bitmap bitmap) {
        srcRect = new Rect();
        destRect = new Rect();
        bitmapHeight = bitmap.getHeight();
        this.bitmap = bitmap;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.setDuration(2000L);
        animator.addUpdateListener(new FrameAnimatorListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before startAnimation the bitmap is null and only the normal ImageView content is drawn.
        if (bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), srcHeight);
            destRect.set(0, 0, getWidth(), destHeight);
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }
    }
}
