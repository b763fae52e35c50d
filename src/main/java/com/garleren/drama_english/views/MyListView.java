/*
 * A ListView that tells its OnDetectScrollListener which way the user scrolls, read from the touch
 * itself so it also fires at the top of the list, where the list cannot move: a finger moving down
 * is the user scrolling up (onUpScrolling), a finger moving up is scrolling down (onDownScrolling).
 * The y of the finger is taken at ACTION_DOWN and at every ACTION_MOVE; onInterceptTouchEvent also
 * takes the ACTION_DOWN, which a row's button would otherwise keep from onTouchEvent.
 */
package com.garleren.drama_english.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {

	private OnDetectScrollListener onDetectScrollListener;
	private float lastY;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDetectScrollListener(OnDetectScrollListener onDetectScrollListener) {
		this.onDetectScrollListener = onDetectScrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE: {
				float y = ev.getY();
				if (onDetectScrollListener != null) {
					if (y > lastY) {
						onDetectScrollListener.onUpScrolling();
					} else if (y < lastY) {
						onDetectScrollListener.onDownScrolling();
					}
				}
				lastY = y;
			}
			break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
