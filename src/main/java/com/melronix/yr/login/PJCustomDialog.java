/*
 * Builds a dialog from any given layout that holds the four standard views, and offers setters for
 * the title, the message and the two buttons. A setter given a non-null listener replaces the
 * dismiss behaviour completely, so that listener must call dismiss itself if the dialog should
 * close.
 */
package com.melronix.yr.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melronix.yr.R;

/**
 * 自定义对话框：等待、提示、确定/取消。
 * 布局（tip_wait_dialog、tip_delete_dialog、tip_ok_cancel_dialog、hxp_custom_dialog、hxppayfordeposit）
 * 里都有 tv_dialog_title、tv_dialog_message、btn_dialog_confirm、btn_dialog_cancel。
 */
public class PJCustomDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnConfirm;
    private Button btnCancel;
    // 没有设置监听时，点击按钮关闭对话框
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public PJCustomDialog(Context context, int theme, int layout) {
        super(context, theme);
        // Inflated with no parent view, then set as the whole content view.
        View view = LayoutInflater.from(context).inflate(layout, null);
        setContentView(view);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        btnConfirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btnConfirm.setOnClickListener(dismissListener);
        btnCancel.setOnClickListener(dismissListener);
    }

    // 提示内容
    public void setText(String text) {
        tvMessage.setText(text);
        tvMessage.setVisibility(View.VISIBLE);
    }

    // 标题
    public void setTitle(String title) {
        // This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only calls
        // with a String argument reach this method and set the layout's own title view.
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    // 确定按钮
    public void setConfirmBtnClickListener(View.OnClickListener listener, String label) {
        setButton(btnConfirm, listener, label);
    }

    // 取消按钮
    public void setCancelBtnClickListener(View.OnClickListener listener, String label) {
        setButton(btnCancel, listener, label);
    }

    private void setButton(Button button, View.OnClickListener listener, String label) {
        button.setText(label);
        // Shows the button even if the layout starts it hidden.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener != null ? listener : dismissListener);
    }
}
