/*
 * Draws its drawable as a bitmap shifted up by 20 pixels, replacing ImageView's normal drawing
 * since super.onDraw is never called. Any drawable other than a plain BitmapDrawable is first
 * rendered into a view-sized bitmap, then a mutable ARGB_8888 copy is drawn.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.AsyncDrawable;

/**
 * 
 * 绘制看更大范围的图片
 * 
 */
public class RectImageView extends ImageView {

	Context context;

	public RectImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		// Nothing is drawn while a TransitionDrawable is set.
		if (drawable instanceof TransitionDrawable) {
			return;
		}

		int w = getWidth();
		int h = getHeight();

		if (drawable == null || w == 0 || h == 0)
			return;

		Bitmap bitmap = null;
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
			// Only BitmapDrawable reaches this branch; other drawables are rendered above.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		Rect src = new Rect(0, 0, w, h);

		// The rect named dst is the source area: the bitmap's rows from 20 to h + 20, so its top
		// 20 pixel rows are skipped.
		Rect dst = new Rect(0, 20, w, h + 20);
		paint.setAntiAlias(true);
		paint.setDither(false);

		// The source slice is drawn into the whole view rect named src, so bitmap row 20 lands at
		// the view's top edge.
		canvas.drawBitmap(bitmap, dst, src, paint);
	}
}
