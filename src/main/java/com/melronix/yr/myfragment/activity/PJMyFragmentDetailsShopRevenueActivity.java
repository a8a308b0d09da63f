/*
 * Sets up the shop revenue screen: the top bar, the revenue text and withdraw button, and an
 * accounts layout that starts hidden. That layout is handed, with the more icon and withdraw
 * button, to a RotateImageViewListener on the "more" row. numberVariety builds a Runnable that
 * counts index up to 58000 and sends the final value through handler.
 */
package com.melronix.yr.myfragment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;
import com.melronix.yr.view.RotateImageViewListener;

/**
 * 店铺收入模块
 */
public class PJMyFragmentDetailsShopRevenueActivity extends PJTopActivity {

    /**
     * Counter for the Runnable in numberVariety; a float counts by 1 exactly up to 2^24, so 58000
     * is reached without rounding.
     */
    private float index = 0;
    private Button bt_withdraw;
    private TextView tv_revenue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_shop_revenue);
        initTopbar("店铺收入");
        initView();
        numberVariety();
    }

    private void numberVariety() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                // The message is sent only after the loop ends, so with index starting at 0 one
                // message goes out with arg1 = 58000; if index is already at or above 58000, arg1
                // keeps its default of 0.
                while (index < 58000f) {
                    index = index + 1;
                    msg.arg1 = (int) index;
                }
                handler.sendMessage(msg);
            }
        };
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initView() {
        final LinearLayout shopRevenueAccountsLL
                = (LinearLayout) findViewById(R.id.ll_shop_revenue_accounts);
        final ImageView moreIconIv = (ImageView) findViewById(R.id.iv_shop_revenue_more_icon);
        bt_withdraw = (Button) findViewById(R.id.myfragment_shop_button_withdraw);
        tv_revenue = (TextView) findViewById(R.id.textView_shop_revenue);
        shopRevenueAccountsLL.setVisibility(View.GONE); //隐藏账户信息的布局
        // The accounts layout, icon and withdraw button all go to this one listener, which is
        // attached only to the more row.
        RotateImageViewListener listener = new RotateImageViewListener(shopRevenueAccountsLL, moreIconIv, bt_withdraw);
        findViewById(R.id.rl_shop_revenue_more).setOnClickListener(listener);
    }

}
