/*
 * Flips a card made of two overlaid views. The back view turns away from 0 to -180 degrees around
 * Y while the front view turns in from 180 to 0. Their alphas cross over in the middle of the
 * turn, so only the side facing the viewer shows. CompatUtil.isHoneycomb picks either the
 * framework animators or the nineoldandroids ones, and both branches build the same five-animator
 * timeline. An optional FlipCallback is bridged through FlipAnimatorListener on the first branch
 * and FlipCompatListener on the second.
 */
package com.baidu.travel.walkthrough.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.travel.walkthrough.util.CompatUtil;

public class FlipAnimation {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void flip(View frontView, View backView, FlipCallback cb, int animationDuration) {
		if (CompatUtil.isHoneycomb()) {
			AnimatorSet set = new AnimatorSet();
			ObjectAnimator hideFront = ObjectAnimator.ofFloat(frontView, "alpha", 1.0F, 0.0F);
			// Zero duration makes the front view invisible at the very start, so its side turned
			// 180 degrees away never shows before the crossfade.
			hideFront.setDuration(0L);
			ObjectAnimator rotateFront = ObjectAnimator.ofFloat(frontView, "rotationY", 180.0F, 0.0F);
			rotateFront.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateFront.setDuration(animationDuration);
			ObjectAnimator showFront = ObjectAnimator.ofFloat(frontView, "alpha", 0.0F, 1.0F);
			// The crossfade window runs from a quarter to three quarters of the duration, centred
			// on the edge-on 90-degree point of the symmetric interpolator. With 400 ms the fades
			// run from 100 to 300 ms. Integer division truncates, so a duration under 4 gives a
			// zero delay.
			showFront.setStartDelay(animationDuration / 4);
			showFront.setDuration(animationDuration / 2);
			ObjectAnimator rotateBack = ObjectAnimator.ofFloat(backView, "rotationY", 0.0F, -180.0F);
			rotateBack.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateBack.setDuration(animationDuration);
			ObjectAnimator hideBack = ObjectAnimator.ofFloat(backView, "alpha", 1.0F, 0.0F);
			hideBack.setStartDelay(animationDuration / 4);
			hideBack.setDuration(animationDuration / 2);
			// All five animators start together, and only the start delays order the fades inside
			// the shared timeline.
			set.playTogether(hideFront, rotateFront, showFront, rotateBack, hideBack);
			if (cb != null) {
				set.addListener(new FlipAnimatorListener(cb));
			}
			set.start();
		} else {
			// 3.0以下系统使用兼容动画库
			com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
			com.nineoldandroids.animation.ObjectAnimator hideFront = com.nineoldandroids.animation.ObjectAnimator.ofFloat(frontView, "alpha", 1.0F, 0.0F);
			hideFront.setDuration(0L);
			com.nineoldandroids.animation.ObjectAnimator rotateFront = com.nineoldandroids.animation.ObjectAnimator.ofFloat(frontView, "rotationY", 180.0F, 0.0F);
			rotateFront.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateFront.setDuration(animationDuration);
			com.nineoldandroids.animation.ObjectAnimator showFront = com.nineoldandroids.animation.ObjectAnimator.ofFloat(frontView, "alpha", 0.0F, 1.0F);
			// Same timing as the framework branch: the fades are delayed by a quarter and last
			// half of the duration.
			showFront.setStartDelay(animationDuration / 4);
			showFront.setDuration(animationDuration / 2);
			com.nineoldandroids.animation.ObjectAnimator rotateBack = com.nineoldandroids.animation.ObjectAnimator.ofFloat(backView, "rotationY", 0.0F, -180.0F);
			rotateBack.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateBack.setDuration(animationDuration);
			com.nineoldandroids.animation.ObjectAnimator hideBack = com.nineoldandroids.animation.ObjectAnimator.ofFloat(backView, "alpha", 1.0F, 0.0F);
			hideBack.setStartDelay(animationDuration / 4);
			hideBack.setDuration(animationDuration / 2);
			set.playTogether(hideFront, rotateFront, showFront, rotateBack, hideBack);
			if (cb != null) {
				// The compatibility listener has no cancel hook, so onAnimationCancel is never delivered on
				// this path.
				set.addListener(new FlipCompatListener(cb));
			}
			set.start();
		}

	}
}
