/*
 * A round progress indicator for downloads: a faint full ring with the progress drawn over it as an
 * arc from the top, clockwise. setMax and setProgress set the range and the value and redraw it.
 */
package com.garleren.drama_english.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularSeekBar extends View {

	private int max = 100;
	private int progress = 0;
	private Paint ringPaint;
	private Paint progressPaint;
	private RectF oval = new RectF();

	public CircularSeekBar(Context context) {
		super(context);
		init();
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(0xFF3A4A5C);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(0xFF62BBB9);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		float stroke = Math.max(2, size / 10f);
		ringPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);

		float left = (getWidth() - size) / 2f + stroke / 2;
		float top = (getHeight() - size) / 2f + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);

		canvas.drawArc(oval, 0, 360, false, ringPaint);
		if (max > 0) {
			canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
		}
	}
}
