/*
 * Client management screen that, when created, inflates its layout and passes the title 客户管理 to
 * initTopbar.
 */
package com.melronix.yr.myfragment.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Button;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 
 * <我的——客户管理>功能描述
 */
public class PJMyFragmentDetailsClientManagementActivity extends PJTopActivity {

	private Button fjdd;
	private Button fjfws;
	/**
	 * Public instance constants, so another class needs an instance of this activity to read them.
	 */
	public final String CLIENT_MANAGEMENT_ORDER = "000000";
	public final String CLIENT_MANAGEMENT_SHOP = "000001";
	/**
	 * Framework FragmentManager type from android.app, unlike the support library manager the
	 * other two screens use.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfragment_details_client_management);
		initTopbar("客户管理");

	}
}
