/*
 * Draws its drawable as a rounded rectangle in place of ImageView's own drawing, as super.onDraw
 * is never called. onDraw turns the current drawable into a mutable ARGB_8888 bitmap and passes it
 * to makeRoundBitmap, which masks it to a round rect inset by the padding and returns a new
 * view-sized bitmap drawn at the origin. The corner radius comes from the PhotoImageView styleable
 * and defaults to 3dp.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.lidroid.xutils.bitmap.core.AsyncDrawable;

public class PhotoImageView extends ImageView {

    /**
     * Radius in pixels for both axes of the rounded corners.
     */
    private float cornerRadius;
    Context context;
	public PhotoImageView(Context context) {
		super(context);
        this.context = context;
        this.cornerRadius = DensityUtil.dpToPx(context, 3.0F);
    }
 
	public PhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        initAttributes(attrs);
	}
    
    public PhotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoImageView);
        // Index 0 is the first attribute of the PhotoImageView styleable; without it the radius
        // falls back to 3dp.
        this.cornerRadius = typedArray.getDimension(0, DensityUtil.dpToPx(context, 3.0F));
        typedArray.recycle();
    }

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // Nothing at all is drawn while a TransitionDrawable is set.
            return;
        }
        Bitmap roundBitmap;
		int w = getWidth();
		int h = getHeight();
		if (drawable == null || w == 0 || h == 0)
			return;
		Bitmap bitmap = null;
		// An AsyncDrawable or any other drawable that is not a BitmapDrawable is rendered into a
		// view-sized bitmap, with an alpha channel unless it reports itself opaque.
		if (drawable instanceof AsyncDrawable || !(drawable instanceof BitmapDrawable)) {
			bitmap = Bitmap
					.createBitmap(
							w,
							h,
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas rawBitmapCanvas = new Canvas(bitmap);
			drawable.draw(rawBitmapCanvas);
		} else {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		// The copy is mutable ARGB_8888 whichever branch produced the bitmap; copy can return
		// null, which the next check covers.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (null != bitmap) {
            roundBitmap = makeRoundBitmap(bitmap, (w > h ? h : w), w, h);
			canvas.drawBitmap(roundBitmap, 0, 0, null);
		}
    }
 
	/**
	 * The rect named dst is the source area, the whole bitmap, and src is the destination, the
	 * whole view, so the bitmap is stretched to w by h; a 200×100 bitmap in a 100×100 view is
	 * squeezed to half its width.
	 */
	public Bitmap makeRoundBitmap(Bitmap bitmap, int radius, int w, int h) {
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect src = new Rect(0, 0, w, h);
		Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The visible area is the view inset by its padding; with 8px padding on a 100×100 view it
		// spans 8 to 92 on each axis.
		RectF rectF = new RectF(new Rect(left, top, w - right, h - bottom));
		paint.setAntiAlias(true);
		paint.setDither(true);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		// SRC_IN keeps bitmap pixels only where the round rect was painted, so everything outside
		// the corners and padding stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, dst, src, paint);
		return output;
	}

    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

}
