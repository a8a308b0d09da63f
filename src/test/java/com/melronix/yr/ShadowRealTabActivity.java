package com.melronix.yr;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host part: in place of Robolectric's TabActivity shadow, which hands out a TabHost of its own, the one in the layout is used. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowActivityGroup {
}
