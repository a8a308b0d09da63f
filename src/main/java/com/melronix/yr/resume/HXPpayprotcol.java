/*
 * Shows a screen with an accept button. A tap opens a PJCustomDialog using the hxppayfordeposit
 * layout, with its text set to "20" and a confirm button labelled "支付". The confirm button only
 * dismisses the dialog, so no payment step runs in the code shown here.
 */
package com.melronix.yr.resume;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melronix.yr.R;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.view.PJTopActivity;

public class HXPpayprotcol extends PJTopActivity implements View.OnClickListener {
    private Button btn_accept_invite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxppay_protcol);
        initTopbar("签约协议");
        initView();
    }
    /**
     * Must run after setContentView, because findViewById needs the inflated layout.
     */
    protected void initView() {
        btn_accept_invite = (Button) findViewById(R.id.btn_accept_invite);
        btn_accept_invite.setOnClickListener(this);
    }
    @Override
    protected void initTopbar(String text) {
        super.initTopbar(text);
    }

    @Override
    public void onClick(View v) {
        // Only btn_accept_invite is registered with this listener, so any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_accept_invite:
                final PJCustomDialog dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.hxppayfordeposit);
                dialog.setText("20");
                dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "支付");
                dialog.show();
                break;
        }
    }
}
