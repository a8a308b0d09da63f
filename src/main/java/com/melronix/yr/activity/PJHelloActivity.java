/*
 * Inflates the activity_hello layout when it is created; it does no other setup, and none of its
 * fields are set here.
 */
package com.melronix.yr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.melronix.yr.R;

public class PJHelloActivity extends Activity {
	private LinearLayout mLayout;
	private LinearLayout mLayoutHidden;
	private int screenWidth;

	float density;
	private Animation expandAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hello);

	}

}
