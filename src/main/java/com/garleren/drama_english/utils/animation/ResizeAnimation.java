/*
 * Animates a view's height from startHeight to targetHeight by setting its layout height on every
 * frame; the lesson screen uses it to shrink and grow the thumbnail while the page scrolls.
 */
package com.garleren.drama_english.utils.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

	private View view;
	private int targetHeight;
	private int startHeight;

	public ResizeAnimation(View view, int targetHeight, int startHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
		this.startHeight = startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
		view.requestLayout();
	}
}
