/*
 * Draws a row of dots, one per ViewFlow child, filling the dot of the current page. The ViewFlow
 * reports page switches through onSwitched and scroll changes through onScrolled, and both only
 * trigger a redraw.
 */
package com.prilevik.encadena.utils.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One dot a page of the ViewFlow, the current one filled */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int currentPosition = 0;
	private Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintActive.setColor(Color.GRAY);
		paintActive.setStyle(Paint.Style.FILL);
		paintInactive.setColor(Color.GRAY);
		paintInactive.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		currentPosition = view.getSelectedItemPosition();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 16 density-independent pixels, e.g. 32 pixels at density 2, unless
		// the parent's spec forces another size.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (getResources().getDisplayMetrics().density * 16), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a ViewFlow the count is zero and nothing is drawn.
		int count = viewFlow == null ? 0 : viewFlow.getChildCount();
		// Radius is a quarter of the height and centres are 4 radii apart: with height 32 (radius
		// 8), width 300 and 3 pages, left = (300 - 11*8)/2 + 8 = 114, giving centres at 114, 146
		// and 178.
		float radius = getHeight() / 4f;
		float left = (getWidth() - (count * 4 - 1) * radius) / 2 + radius;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * 4 * radius, getHeight() / 2f, radius,
					i == currentPosition ? paintActive : paintInactive);
	}
}
