/*
 * Logs in and opens the wallet from the me tab before each test, then checks the balance, the
 * withdrawal screen, top-up payment and the input rules of the amount field. The top-up is left
 * unpaid; after a new login the balance must still be 0.00 while the bill lists the top-up as
 * unpaid with +20.50.
 */
package com.melronix.yr;

import android.widget.EditText;
import android.widget.TextView;

import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;
import com.melronix.yr.myfragment.walletactivity.PJWalletMyBillActivity;
import com.melronix.yr.myfragment.walletactivity.PJWalletTopUpActivity;
import com.melronix.yr.myfragment.walletactivity.PJWithdrawalActivity;
import com.melronix.yr.pay.PJPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My wallet, its bill, top up, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private PJMyFragmentDetailsWalletActivity wallet;

    @Before
    public void openWallet() {
        wallet = ScreenDriver.fromMe(ScreenDriver.logIn("13800000000", "abc123"), R.id.rl_me_wallet,
                PJMyFragmentDetailsWalletActivity.class);
    }

    /**
     * Polls the assets text until it equals sum, since the balance is filled in after the screen
     * opens.
     */
    private void waitForBalance(final PJMyFragmentDetailsWalletActivity screen, final String sum) {
        ScreenDriver.waitUntil("balance " + sum, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sum.equals(((TextView) screen.findViewById(R.id.tv_wallet_assets)).getText().toString());
            }
        });
    }

    /** Types as the keyboard does, one key at a time through the field's input filter. */
    private static void key(EditText field, String keys) {
        // Each single-character append runs the field's input filters on that insertion. For
        // "12.345", the 5 arrives after 12.34 and is the only key dropped.
        for (char key : keys.toCharArray()) {
            field.getText().append(String.valueOf(key));
        }
    }

    @Test
    public void walletShowsTheBalanceAndOpensWithdrawal() {
        waitForBalance(wallet, "0.00");
        ScreenDriver.click(wallet, R.id.tv_wallet_withdrawal);
        PJWithdrawalActivity withdrawal = ScreenDriver.next(PJWithdrawalActivity.class);
        assertTrue(ScreenDriver.shownTexts(withdrawal.getWindow().getDecorView()).contains("[提现]"));
    }

    @Test
    public void topUpGoesToPaymentAndUnpaidLeavesTheBalanceButShowsInTheBill() {
        ScreenDriver.click(wallet, R.id.tv_wallet_top_up);
        PJWalletTopUpActivity topUp = ScreenDriver.next(PJWalletTopUpActivity.class);
        ScreenDriver.click(topUp, R.id.btn_wallet_topup_confirm);
        // An empty amount is refused with a toast, and no payment screen opens.
        ScreenDriver.waitForToast("请输入充值金额");
        key((EditText) topUp.findViewById(R.id.et_wallet_topup_price), "20.5");
        ScreenDriver.click(topUp, R.id.btn_wallet_topup_confirm);
        PJPayActivity pay = ScreenDriver.next(PJPayActivity.class);
        // The typed 20.5 appears with two decimals and the yuan sign.
        assertEquals("￥20.50", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
        ScreenDriver.click(pay, R.id.pay_confirm);
        // The payment is not completed here, and the toast reports it as unpaid.
        ScreenDriver.waitForToast("未支付");

        // A new login builds a fresh main screen and wallet, so the balance and bill below are
        // read again rather than taken from the old screen.
        PJMyFragmentDetailsWalletActivity again = ScreenDriver.fromMe(ScreenDriver.logIn("13800000000", "abc123"),
                R.id.rl_me_wallet, PJMyFragmentDetailsWalletActivity.class);
        waitForBalance(again, "0.00");
        ScreenDriver.click(again, R.id.tv_wallet_my_bill);
        final PJWalletMyBillActivity bill = ScreenDriver.next(PJWalletMyBillActivity.class);
        ScreenDriver.waitUntil("the top-up in the bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The top-up type and the unpaid status must appear as adjacent texts in one bill
                // row.
                return ScreenDriver.shownTexts(bill.getWindow().getDecorView()).contains("[充值][未支付]");
            }
        });
        assertTrue(ScreenDriver.shownTexts(bill.getWindow().getDecorView()).contains("[+20.50]"));
    }

    @Test
    public void aThirdDecimalIsRefused() {
        EditText price = topUpPrice();
        key(price, "12.345");
        assertEquals("12.34", price.getText().toString());
    }

    @Test
    public void typingOverASelectedAmountReplacesIt() {
        EditText price = topUpPrice();
        key(price, "20");
        // Replacing the two typed characters with 5 is what typing over a selection does; the
        // filter must let the replacement through in a field that is not empty.
        price.getText().replace(0, 2, "5");
        assertEquals("5", price.getText().toString());
    }

    /** Opens 充值 and gives its amount field. */
    private EditText topUpPrice() {
        ScreenDriver.click(wallet, R.id.tv_wallet_top_up);
        return (EditText) ScreenDriver.next(PJWalletTopUpActivity.class).findViewById(R.id.et_wallet_topup_price);
    }
}
