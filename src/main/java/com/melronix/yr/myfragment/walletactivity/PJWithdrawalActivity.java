/*
 * Withdrawal screen that only sets its layout and a top bar titled 提现 through the PJTopActivity
 * base, with no input or request handling of its own.
 */
package com.melronix.yr.myfragment.walletactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 提现界面
 *
 */
public class PJWithdrawalActivity extends PJTopActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initTopbar("提现");
    }
}
