// Stands in for xUtils' AsyncDrawable: the app only tests drawables against this type; the stand-in
// BitmapUtils sets no placeholder drawable while loading.
package com.lidroid.xutils.bitmap.core;

import android.graphics.drawable.Drawable;

public abstract class AsyncDrawable extends Drawable {
}
