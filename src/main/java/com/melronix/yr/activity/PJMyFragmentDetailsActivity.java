/*
 * Opens a detail screen for an entry of the "my" section. It empties the container layout and
 * titles the top bar from the integer "id" extra, which holds the view id of the entry that was
 * tapped.
 */
package com.melronix.yr.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 我的模块界面跳转
 */
public class PJMyFragmentDetailsActivity extends PJTopActivity{

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details);
        initView();
    }
    private void initView() {
        layout = (LinearLayout) findViewById(R.id.ll_myfragment_deails_container);
        layout.removeAllViews();
        // When the extra is missing, the service-management id is used. Any other id not matched
        // below leaves the top bar without a title from initTopbar.
        int pid = getIntent().getIntExtra("id",R.id.my_serviceManagerment_ll);
        switch (pid) {
            case R.id.my_serviceManagerment_ll:
                initTopbar("服务管理");
                 break;
            case R.id.my_mustKnow_ll:
                initTopbar("开店必知");
                break;
            case R.id.rl_myfragment_schedule_orders:
                initTopbar("订单日程");
                break;
        }
    }
}
