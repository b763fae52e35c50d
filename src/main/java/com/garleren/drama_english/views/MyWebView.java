/*
 * A WebView that reports every scroll of its page, left and top in pixels, to an
 * OnScrollChangedCallback; the lesson screen uses it to shrink and grow its thumbnail.
 */
package com.garleren.drama_english.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

	private OnScrollChangedCallback onScrollChangedCallback;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		this.onScrollChangedCallback = onScrollChangedCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			onScrollChangedCallback.onScroll(l, t);
		}
	}

	public interface OnScrollChangedCallback {
		void onScroll(int l, int t);
	}
}
