/*
 * Runs an animation resource (R.anim.*) on a view.
 */
package com.garleren.drama_english.utils.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationManager {

    public void runAnimations(Context context, View view, int animId) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
    }
}
