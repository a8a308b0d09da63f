/*
 * Hosts a client-management screen with two buttons that switch which fragment fills a single
 * container. onCreate inflates the layout and, only on a fresh start, adds the order-list fragment
 * built from the fixed id. After that, taps routed to click replace the container's fragment and
 * recolor both buttons. addFragment and click use the FragmentManager that onCreate stores, so
 * click relies on onCreate having run first.
 */
package com.melronix.yr.myfragment.clientmanagement;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.melronix.yr.R;
import com.melronix.yr.fragment.BYHSyClassifyFjddFragment;
import com.melronix.yr.view.PJTopActivity;

/**
 * 我的界面客户管理页面
 */
public class BYHMyFragmentDetailsClientManagementActivity extends PJTopActivity {

    /**
     * Fixed id passed to the order-list fragment, both when it is first shown and each time its
     * button is tapped again.
     */
    public final String CLIENT_MANAGEMENT_ORDER = "000000";

    private Button fjdd;
    private Button fjfws;
    private FragmentManager manager;
    private FragmentTransaction transaction;             // 创建新的事务
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_client_management);
        initTopbar("客户管理");
        initView();
        manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment that was showing, so adding
        // only when the saved state is null keeps a second copy out of the container.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        manager        = getSupportFragmentManager();
        transaction    = manager.beginTransaction();
        //传参封装
        Bundle bundle  = new Bundle();
        bundle.putString("id",CLIENT_MANAGEMENT_ORDER);
        // 客户管理数据的Fragment
        BYHSyClassifyFjddFragment syClassifyFjddFragment    = BYHSyClassifyFjddFragment.newInstance(CLIENT_MANAGEMENT_ORDER);
      transaction.add(R.id.frame_clientManagement_container,syClassifyFjddFragment,"getid");
        transaction.commit();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fjdd    = (Button) findViewById(R.id.client_management_fjdd);
        fjfws   = (Button) findViewById(R.id.client_management_fjfws);
    }

    /**
     * 点击事件
     * @param v
     */
    public void click(View v){
        // Each tap needs its own transaction because a committed one cannot be reused; the commit
        // after the switch runs even when the id matches neither case, and the transaction is then
        // empty.
        transaction = manager.beginTransaction();
        switch (v.getId()){
            case R.id.client_management_fjdd:
                // The tapped button gets the first color and the other button the second; the
                // other case swaps them.
                fjdd.setTextColor(Color.parseColor("#ffa500"));
                fjfws.setTextColor(Color.parseColor("#11cd6e"));
                //传参封装
                Bundle bundle = new Bundle();
                bundle.putString("id",CLIENT_MANAGEMENT_ORDER);
                BYHSyClassifyFjddFragment syClassifyFjddFragment = BYHSyClassifyFjddFragment.newInstance(CLIENT_MANAGEMENT_ORDER);
                // replace removes whatever fragment is in the container, so tapping the same
                // button twice builds a new instance each time.
                transaction.replace(R.id.frame_clientManagement_container,syClassifyFjddFragment,"getid");
                break;
            case R.id.client_management_fjfws:

                fjdd.setTextColor(Color.parseColor("#11cd6e"));
                fjfws.setTextColor(Color.parseColor("#ffa500"));
                //填充新的Fragment
                BYHClientManagementServerFragment syClassifyFjfwsFragment = new BYHClientManagementServerFragment();
                transaction.replace(R.id.frame_clientManagement_container,syClassifyFjfwsFragment);
                break;
        }
        transaction.commit();

    }
}
