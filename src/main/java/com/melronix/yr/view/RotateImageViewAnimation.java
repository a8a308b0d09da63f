/*
 * A click listener that toggles descriptionView between VISIBLE and GONE and rotates expandView a
 * quarter turn about its centre, forward on expand and back on collapse. The expanded flag is held
 * per instance and starts false, so the first click expands.
 */
package com.melronix.yr.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * @描述 旋转图片
 * @包名 com.melronix.yr.view
 **/
public class RotateImageViewAnimation implements View.OnClickListener {

    private LinearLayout descriptionView;
    private ImageView expandView;

    public RotateImageViewAnimation(LinearLayout descriptionView, ImageView expandView) {
        super();
        this.descriptionView = descriptionView;
        this.expandView = expandView;
    }

    boolean isExpand;
    private Button bu_sure;


    @Override
    public void onClick(View v) {
        isExpand = !isExpand;
        descriptionView.clearAnimation();
        final int start = 0;
        // 90 degrees: the arrow stays turned a quarter turn while the panel is open.
        final int end = 90;
        int during = 200;
        if (isExpand) {
            RotateAnimation animation = new RotateAnimation(start, end,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(during);
            // Without fill-after the image would snap back to 0° when the 200 ms animation ends,
            // losing the open or closed cue.
            animation.setFillAfter(true);
            expandView.startAnimation(animation);
            descriptionView.setVisibility(View.VISIBLE);

        } else {
            // The reverse rotation from 90 to 0 mirrors the expand animation.
            RotateAnimation animation = new RotateAnimation(end, start,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(during);
            animation.setFillAfter(true);
            expandView.startAnimation(animation);
            descriptionView.setVisibility(View.GONE);

        }
    }

}
