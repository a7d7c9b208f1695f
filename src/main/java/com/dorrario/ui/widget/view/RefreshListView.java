package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorrario.R;

/**
 * ListView with pull-down refresh on a header and pull-up load-more on a footer. It registers
 * itself as the scroll listener and forwards events to the one set by the caller.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is being tracked. onTouchEvent seeds it from the first event seen if
	 * ACTION_DOWN was missed.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private OnRefreshListener refreshListener;
	private OnShowKeyboardListener showKeyboardListener;
	private OnCloseKeyboardListener closeKeyboardListener;

	// speed of header or footer
	private static final float OFFSET_RATIO = 1.8f;

	private boolean pullRefreshEnabled = true;

	// -- header view
	private RefreshListViewHeader headerView;
	// header view content, hidden when pull refresh is disabled.
	RelativeLayout headerContent;
	private TextView headerTime;
	int headerHeight;

	// header state
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private boolean refreshing = false; // is refreashing.
	// whether pulling up past the threshold may still notify the show keyboard listener
	private boolean showTriggerReady = true;

	// -- footer view
	private RefreshListViewFooter footerView;
	private boolean footerAdded = false; // whether added.
	// footer state
	private boolean loading; // is loading.
	private boolean pullLoadEnabled; // is pull load enabled

	// total list items, used to detect is at the bottom of RefreshListView.
	private int totalCount;

	// for mScroller, scroll back from header or footer.
	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Measured as footer bottom margin in pixels. Also the pull distance that fires onShowKeyboard
	 * once per gesture.
	 */
	private static final int PULL_THRESHOLD = 200; // when pulled up beyond this
													// at bottom, trigger
													// load more.
	private int touchSlop;

	/**
	 * 0 animates the header height; any other value animates the footer margin.
	 */
	private int scrollMode;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// this view needs the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init touchSlop
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// init header view
		headerView = new RefreshListViewHeader(context);
		this.headerContent = (RelativeLayout) headerView
				.findViewById(R.id.chat_header_content);

		headerTime = (TextView) headerView.findViewById(R.id.chat_header_time);
		// The header is added in the constructor, before any adapter is set.
		addHeaderView(headerView);

		// init footer view
		footerView = new RefreshListViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	/**
	 * The footer is added once, and before super.setAdapter, so it is in place when the adapter is
	 * wrapped.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure the footer view is only added once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Passing true marks the footer as already added, so neither this call nor setAdapter will add
	 * it. Passing false adds it now.
	 */
	public void setAdapterWithFooter(ListAdapter adapter, boolean withFooter) {
		footerAdded = withFooter;
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置是否需要下拉刷新
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// The header content is made INVISIBLE, not GONE. The header still stretches when pulled;
		// only the ready state and the refresh trigger are skipped.
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Enabling also clears loading, so a load left unfinished cannot keep the footer stuck.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			loading = false;
			footerView.show();
			footerView.setState(STATE_NORMAL);
			setFooterDividersEnabled(true);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// No-op unless a refresh is running. The flag is cleared before resetHeaderHeight so the
		// header collapses to 0 instead of holding at headerHeight.
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
			headerView.onRefreshComplete();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// Only resets state; the footer margin was already animated back on release.
		if (loading) {
			loading = false;
			footerView.setState(STATE_NORMAL);

		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void notifyScroll() {
		if (scrollListener instanceof OnListScrollListener) {
			((OnListScrollListener) scrollListener).onNotifyScroll(this);
		}
	}

	/**
	 * delta may be negative (pushing back up). setSelection(0) keeps the list pinned to the top
	 * while the header resizes.
	 */
	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());

		// if not disable pull refresh
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(STATE_READY);
			} else {
				headerView.setState(STATE_NORMAL);
			}
		}
		// scroll to top each time
		setSelection(0);
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// With headerHeight 100: refreshing at 150 animates 150 to 100; not refreshing at 150
		// animates 150 to 0; refreshing at 80 stays as it is.
		int height = headerView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {

		// The keyboard callback fires whether or not load-more is enabled. showTriggerReady limits
		// it to once per gesture until a non-move event resets the flag.
		int height = footerView.getBottomMargin() + (int) delta;
		if (showTriggerReady && height > PULL_THRESHOLD && showKeyboardListener != null) {
			showKeyboardListener.onShowKeyboard();
			showTriggerReady = false;
		}
		if (pullLoadEnabled && !loading) {
			if (height > PULL_THRESHOLD) {
				footerView.setState(STATE_READY);
			} else {
				footerView.setState(STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// Only a positive margin is animated back to 0.
		if (bottomMargin > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	final void startLoadMore() {
		loading = true;
		footerView.setState(2); // loading state
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down. The close-keyboard callback can fire on
			// every move step that exceeds touchSlop.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (deltaY > touchSlop && closeKeyboardListener != null) {
				closeKeyboardListener.onCloseKeyboard();
			}
			// When the first and last rows are both visible, the header takes priority and the
			// footer is not touched.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RATIO);
				notifyScroll();
			} else if (getLastVisiblePosition() == totalCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Covers UP, CANCEL and every other action. getAction() keeps the pointer index bits,
			// so multi-touch events also land here and are treated as a release.
			showTriggerReady = true;
			// reset
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > headerHeight) {
					// refreshing is set before the callback, so an onRefresh that calls
					// stopRefresh synchronously still resets the header.
					refreshing = true;
					headerView.setState(2); // refreshing state
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalCount - 1) {
				// invoke load more.
				if (pullLoadEnabled
						&& footerView.getBottomMargin() > PULL_THRESHOLD
						&& !loading) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Always passed on so normal list scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Drives the header and footer animations. postInvalidate asks for another frame until the
		// Scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible,
			int totalCount) {
		// ListView counts header and footer views in totalCount, so totalCount - 1 is the footer's
		// position.
		this.totalCount = totalCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, first, visible, totalCount);
		}
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onNotifyScroll when header/footer scroll back.
	 */
	public interface OnListScrollListener extends OnScrollListener {
		public void onNotifyScroll(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public void setRefreshListViewListener(OnRefreshListener l) {
		refreshListener = l;
	}

	/**
	 * Writes the header's lastRefreshTime field directly, unlike setRefreshTime, which sets the
	 * header text view.
	 */
	public void setRefreshListenerWithTime(OnRefreshListener l, String time) {
		refreshListener = l;
		headerView.lastRefreshTime = time;
	}

	public void setOnCloseSoftKeyboardListener(
			OnCloseKeyboardListener l) {
		this.closeKeyboardListener = l;
	}

	public void setOnShowSoftKeyboardListener(
			OnShowKeyboardListener l) {
		this.showKeyboardListener = l;
	}

	public interface OnShowKeyboardListener {
		public void onShowKeyboard();
	}

	public interface OnCloseKeyboardListener {
		public void onCloseKeyboard();
	}
}
