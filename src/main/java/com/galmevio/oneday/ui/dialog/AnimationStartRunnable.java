/*
 * Runnable that ProgressDialog posts to its animation view so the frame animation starts once the
 * view's message queue runs it.
 */
package com.galmevio.oneday.ui.dialog;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable
        implements Runnable {
    final ProgressDialog dialog;
    final AnimationDrawable animation;

    AnimationStartRunnable(ProgressDialog progressdialog, AnimationDrawable animationdrawable) {
        dialog = progressdialog;
        animation = animationdrawable;
    }

    @Override
    public void run() {
        // The guard keeps a repeated post from restarting an animation that is already running.
        if (!animation.isRunning()) {
            animation.start();
        }
    }
}
