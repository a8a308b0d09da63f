/*
 * A click listener that toggles a panel. Each click flips isExpand, shows or hides
 * descriptionView, swaps the label text between the collapse and show captions, and spins the
 * arrow image half a turn about its centre. The open or closed state lives only in this instance.
 */
package com.melronix.yr.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PJRotateImageView implements View.OnClickListener {
	
	private LinearLayout descriptionView;
	private ImageView expandView;
	private Button bu_sure;
	private TextView mTxtTv;

	
	public PJRotateImageView(LinearLayout descriptionView, ImageView expandView, TextView txt) {
		super();
		this.descriptionView = descriptionView;
		this.expandView = expandView;
		this.mTxtTv=txt;
	}

	/**
	 * Starts false, so the first click takes the expand branch.
	 */
	boolean isExpand;
	@Override
	public void onClick(View v) {
		isExpand = !isExpand;
		descriptionView.clearAnimation();
		final int start = 0;
		final int end = 180;
		int during = 200;
		if (isExpand) {
			RotateAnimation animation = new RotateAnimation(start, end,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(during);
			// Fill-after holds the arrow at 180° once the 200 ms rotation ends; the collapse
			// branch runs the same rotation from 180 back to 0.
			animation.setFillAfter(true);
			expandView.startAnimation(animation);
			descriptionView.setVisibility(View.VISIBLE);
			mTxtTv.setText("收起简历");
		} else {
			RotateAnimation animation = new RotateAnimation(end, start,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(during);
			animation.setFillAfter(true);
			expandView.startAnimation(animation);
			descriptionView.setVisibility(View.GONE);
			mTxtTv.setText("显示简历");
		}
	}

}
