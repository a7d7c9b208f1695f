/*
 * Base class for popups built from a layout id or from a ready view. Either constructor sets the
 * content, size and context. Shared setup then adds the animation, a background and dismissal on
 * outside touches, and calls the subclass's initViews and then initListeners. findChildView looks
 * up views inside the content and casts them to the caller's type.
 */
package com.dorrario.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dorrario.R;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;
    protected View contentView;

    public BasePopupWindow(int layoutResId, Context context, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        this.context = context;
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        // init calls subclass methods from this constructor, before subclass field initializers
        // run, so a subclass field given an initializer would overwrite what initViews stored.
        init();
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        context = this.contentView.getContext();
        init();
    }

    private void init() {
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new OutsideTouchListener(this));
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected <T extends View> T findChildView(int viewId) {
        return (T) contentView.findViewById(viewId);
    }
}
