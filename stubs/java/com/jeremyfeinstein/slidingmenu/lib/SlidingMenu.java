/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not served as a usable jar.
 * An overlay laid over the activity's window: the menu layout fills a panel at the left and the
 * behind offset at the right stays uncovered, darkened by the fade degree; a tap there closes it.
 * toggle() shows or hides the whole overlay, without sliding.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout panel;
    private final View shade;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public SlidingMenu(Activity activity) {
        super(activity);
        panel = new FrameLayout(activity);
        // Taps inside the panel stay in the menu and do not reach the shade.
        panel.setClickable(true);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shade = new View(activity);
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(shade, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** Only LEFT exists here. */
    public void setMode(int mode) {
    }

    public void setBehindOffset(int offset) {
        ((LayoutParams) panel.getLayoutParams()).rightMargin = offset;
        shade.getLayoutParams().width = offset;
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        shade.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /** Adds the overlay, closed, on top of the activity's whole window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        setVisibility(View.GONE);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        panel.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, panel, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void toggle() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else {
            bringToFront();
            setVisibility(View.VISIBLE);
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }
}
