/*
 * An Animation that, on each frame, multiplies destination by the interpolated time (0 to 1) and
 * writes the result to the target.
 */
package anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Fills a record ring from 0 to its destination: a ProgressBar's progress (0..100), or an image's
 * drawable level (1..10000).
 */
public class ProgressAnimation extends Animation {
    public View target;
    public float destination;

    public ProgressAnimation() {
    }

    public ProgressAnimation(ImageView target, int destination) {
        this.target = target;
        this.destination = destination;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For destination 100 at time 0.5, a ProgressBar gets 50. An image's level is floored at
        // 1, so its first frame is 1, not 0. A target of any other kind, or an image without a
        // drawable, is left unchanged.
        if (target instanceof ProgressBar) {
            ((ProgressBar) target).setProgress((int) (destination * interpolatedTime));
        } else if (target instanceof ImageView && ((ImageView) target).getDrawable() != null) {
            ((ImageView) target).getDrawable().setLevel(Math.max(1, (int) (destination * interpolatedTime)));
        }
    }
}
