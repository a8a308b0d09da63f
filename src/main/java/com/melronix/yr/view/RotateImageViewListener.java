/*
 * Toggles a panel the same way as a quarter-turn arrow plus show or hide, but also shows or hides
 * a passed-in button together with the panel. Each click flips isExpand, rotates expandView about
 * its centre, then gives descriptionView and bu_sure the same visibility.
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
 **/
public class RotateImageViewListener implements View.OnClickListener {

    private LinearLayout descriptionView;
    private ImageView expandView;

    /**
     * bu_sure must be non-null: onClick calls setVisibility on it in both branches.
     */
    public RotateImageViewListener(LinearLayout descriptionView, ImageView expandView, Button bu_sure) {
        super();
        this.descriptionView = descriptionView;
        this.expandView = expandView;
        this.bu_sure = bu_sure;
    }

    /**
     * Initially false, so the first click takes the expand branch and reveals both panel and
     * button.
     */
    boolean isExpand;
    private Button bu_sure;


    @Override
    public void onClick(View v) {
        isExpand = !isExpand;
        descriptionView.clearAnimation();
        final int start = 0;
        final int end = 90;
        int during = 200;
        if (isExpand) {
            RotateAnimation animation = new RotateAnimation(start, end,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(during);
            // Fill-after keeps the arrow at 90° after the 200 ms rotation instead of snapping back
            // to 0.
            animation.setFillAfter(true);
            expandView.startAnimation(animation);
            descriptionView.setVisibility(View.VISIBLE);
            bu_sure.setVisibility(View.VISIBLE);
        } else {
            RotateAnimation animation = new RotateAnimation(end, start,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(during);
            animation.setFillAfter(true);
            expandView.startAnimation(animation);
            descriptionView.setVisibility(View.GONE);
            bu_sure.setVisibility(View.GONE);
        }
    }

}
