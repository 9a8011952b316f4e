/*
 * Lays out all adapter pages side by side, each as wide as the pager, and shows one by scrolling
 * to it. setAdapter builds every page up front; swipes caught by the touch handlers go through
 * setSelection, which clamps the target, scrolls and tells the FlowIndicator. Once set, the
 * indicator also hears every scroll change.
 */
package com.prilevik.encadena.utils.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Horizontal pager: every page of the adapter is a child, one screen wide;
 * a horizontal swipe moves one page and tells the indicator.
 */
public class ViewFlow extends ViewGroup {

	private FlowIndicator indicator;
	private int currentPage = 0;
	private float downX;
	/**
	 * Minimum horizontal travel, in pixels, before a move counts as a swipe.
	 */
	private int touchSlop;

	public interface ViewSwitchListener {
		/**
		 * The page shown changed.
		 *
		 * @param view the page shown
		 * @param position its position in the adapter
		 */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		// Pages are built eagerly with no view to reuse, and the pager returns to page 0; with an
		// empty adapter the indicator receives a null view.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
		currentPage = 0;
		scrollTo(0, 0);
		if (indicator != null)
			indicator.onSwitched(getChildAt(0), 0);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public int getSelectedItemPosition() {
		return currentPage;
	}

	public void setSelection(int position) {
		// Targets outside 0..count-1 are clamped, e.g. 5 with 3 pages becomes 2; an unchanged page
		// returns without scrolling or notifying.
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		if (position == currentPage)
			return;
		currentPage = position;
		scrollTo(position * getWidth(), 0);
		if (indicator != null)
			indicator.onSwitched(getChildAt(position), position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		// Re-scrolls after layout because the width may have changed, e.g. page 2 at width 480
		// scrolls to 960.
		scrollTo(currentPage * width, 0);
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null)
			indicator.onScrolled(h, v, oldh, oldv);
	}

	// Los gestos horizontales son del paginador; los verticales, de la lista de la página
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		// Takes over the gesture only once a move has gone past touchSlop horizontally from the
		// down point.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float deltaX = ev.getX() - downX;
			if (Math.abs(deltaX) > touchSlop)
				setSelection(currentPage + (deltaX < 0 ? 1 : -1));
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
