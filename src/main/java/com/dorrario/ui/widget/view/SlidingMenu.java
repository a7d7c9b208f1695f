/*
 * Horizontal scroll view that slides a menu in beside a content panel. On first measure it sizes
 * the menu to the screen width minus rightMargin and the content to the full screen width. Each
 * changed layout scrolls to menuOffset, so the menu starts hidden. showMenu, hideMenu and
 * toggleMenu smooth-scroll between 0 and menuOffset and track isMenuOpen, and every scroll change
 * rescales and fades the menu and content by the scrolled fraction.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;
import com.nineoldandroids.view.ViewHelper;

public class SlidingMenu extends HorizontalScrollView {

	/**
	 * Menu width in pixels, and also the scroll x at which the menu is fully hidden.
	 */
	private int menuOffset;

	/**
	 * 侧滑主菜单
	 */
	private ViewGroup slidingContent;
	/**
	 * 菜单列表
	 */
	private ViewGroup menuView;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	/**
	 * 主页面初始化 true 已经初始化
	 */
	private boolean measured;
	/**
	 * 不拉出的宽度
	 */
	private int rightMargin = 50;
	private ViewGroup contentView;
	float scrollFraction;

	private boolean isMenuOpen;

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attra = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);
		int n = attra.getIndexCount();

		for (int i = 0; i < n; i++) {
			int index = attra.getIndex(i);
			switch (index) {
			case 0: // 第一个属性：不拉出的宽度
				rightMargin = attra
						.getDimensionPixelSize(
								index,
								(int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 50f,
										context.getResources()
												.getDisplayMetrics()));
				break;
			default:
				break;
			}

		}
		attra.recycle();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Screen width is read once here, from the default display.
		screenWidth = outMetrics.widthPixels;
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Child widths are set only on the first measure; the single child must be a ViewGroup
		// holding the menu at index 0 and the content at index 1.
		if (!measured) {
			slidingContent = (ViewGroup) getChildAt(0);// 第一个元素为侧滑主菜单
			menuView = (ViewGroup) slidingContent.getChildAt(0);
			contentView = (ViewGroup) slidingContent.getChildAt(1);
			// With a 1080 px screen and rightMargin 150, the menu is 930 px wide, so 150 px of
			// content stays visible while the menu is open.
			menuView.getLayoutParams().width = screenWidth - rightMargin;
			menuOffset = menuView.getLayoutParams().width;
			contentView.getLayoutParams().width = screenWidth;
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			this.scrollTo(menuOffset, 0);
			isMenuOpen = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtils.info("touch2", ev.getAction() + "");
		// Returning true without calling super consumes every touch, so dragging never scrolls
		// this view; only the menu methods move it.
		return true;
	}

	/**
	 * 打开菜单
	 */
	public void showMenu() {
		if (!isMenuOpen) {
			smoothScrollTo(0, 0);
			isMenuOpen = true;
		}
	}

	/**
	 * 关闭菜单
	 */
	public void hideMenu() {
		if (isMenuOpen) {
			smoothScrollTo(menuOffset, 0);
			isMenuOpen = false;
		}
	}

	/**
	 * 菜单打开时，在内容区域按下的事件直接消费，抬起时关闭菜单
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = true;

		// The empty branch consumes a down on the content while the menu is open, so the content
		// never receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isMenuOpen
				&& isTouchInView(contentView, ev))
			;
		else if (ev.getAction() == MotionEvent.ACTION_UP && isMenuOpen
				&& isTouchInView(contentView, ev)) {
			hideMenu();
		} else {
			res = super.dispatchTouchEvent(ev);
		}
		return res;
	}

	/**
	 * 判断触摸点是否在该视图内
	 */
	private boolean isTouchInView(View v, MotionEvent event) {
		int[] location = new int[2];
		// Compares raw screen coordinates with the view's on-screen bounds, edges included.
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (event.getRawX() < x || event.getRawX() > x + v.getWidth()
				|| event.getRawY() < y || event.getRawY() > y + v.getHeight()) {
			return false;
		}
		return true;
	}

	/**
	 * 切换菜单的打开与关闭
	 */
	public void toggleMenu() {
		if (isMenuOpen) {
			hideMenu();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// rate is 0 with the menu fully open and 1 when hidden; at menuOffset 930 and l 465, rate
		// 0.5 gives content scale 0.925, menu scale 0.85, alpha 0.8 and menu translation 372 px.
		float rate = ((float) l) / menuOffset;
		scrollFraction = rate;
		float main_scale = 0.85f + 0.15f * rate, scale = 1 - rate * 0.3f, alpha = 0.6f + 0.4f
				* (1 - rate);
		// 设置菜单滑动速度
		float menuoff = menuOffset * rate;
		// Translating by 0.8 of the scroll partly cancels the scroll, so the menu slides slower
		// than the content.
		ViewHelper.setTranslationX(menuView, 0.8f * menuoff);
		// 设置菜单大小
		ViewHelper.setScaleX(menuView, scale);
		ViewHelper.setScaleY(menuView, scale);
		// 设置透明度
		ViewHelper.setAlpha(menuView, alpha);
		 // Pivot at the content's left edge, mid-height, so it shrinks toward its left side.
		 ViewHelper.setPivotX(contentView,0);
		 ViewHelper.setPivotY(contentView,contentView.getHeight()/2);
		// 设置主界面大小
		ViewHelper.setScaleX(contentView, main_scale);
		ViewHelper.setScaleY(contentView, main_scale);
	}
}
