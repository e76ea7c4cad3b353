/*
 * Runs view animations that slide a view between two offsets or spin it about its own centre,
 * holding the final pose once each finishes. An optional AnimEnd listener, set through the
 * constructor or setAnimend, is called when a translation ends; rotations never call it.
 */
package com.galretix.business.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
    public interface AnimEnd {
        void end();
    }

    /**
     * Read only when a translation ends, so replacing it while one is running changes which
     * listener is told.
     */
    public AnimEnd animend;

    public AnimUtil() {

    }

    public AnimUtil(AnimEnd animend) {
        setAnimend(animend);
    }

    /**
     * Horizontal-only shortcut with y fixed at 0 and a 200 ms duration, e.g. x=0, x1=120 slides
     * the view 120 px to the right.
     */
    public void translate(final View view, final int x, int x1) {
        if (x != x1) {
            translate(view, x, x1, 0, 0, 200);
        }
    }

    public void translate(View view, int x, int x1, int y, int y1, int time) {
        // Equal start and end x skip the animation entirely, so animend is not called; this also
        // skips a purely vertical move.
        if (x != x1) {
            TranslateAnimation animation = new TranslateAnimation(x, x1, y, y1);
            animation.setDuration(time);
            // Keeps the view drawn at its end offset after the animation stops.
            animation.setFillAfter(true);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animend != null)
                        animend.end();
                }
            });
        }
    }

    public void rotate(final View view, int to) {
        rotate(view, 0, to, 300);
    }

    public void rotate(final View view, int form, int to, int time) {
        // Both pivots are 0.5 of the view's own size, so it spins about its centre; form and to
        // are degrees, e.g. 0 to 180 turns it upside down.
        RotateAnimation animation = new RotateAnimation(form, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(time);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public void setAnimend(AnimEnd animend) {
        this.animend = animend;
    }
}
