/*
 * Amount-field filter: only digits and points pass, with one point and at most two decimals, no
 * leading 0 or point, and no total above Integer.MAX_VALUE. An empty return drops the typed text,
 * and returning dest's replaced span leaves the field unchanged.
 */
package com.melronix.yr.myfragment.walletactivity;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 前台控制金额输入范围
 */
public class PJCashierInputFilter implements InputFilter {
    /**
     * Matches only when every character of the whole source is a digit or a point.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");



    private static final String POINTER = ".";
    private static final String ZERO = "0";

    private static final int POINTER_LENGTH = 2;

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public PJCashierInputFilter() {

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }


        // 输入的字符不属于我们想要的（非数字 非‘.’），更换原有字符
        Matcher matcher = mPattern.matcher(source);
        // 判断原词已包含小数点
        if (destText.contains(POINTER)) {
            // 非数字 非‘.’，更换原有字符
            if (!matcher.matches()) {
                return "";
            }
            // 小数点不可更换
            if (POINTER.equals(sourceText)) {
                return "";
            }
            // 小数点后保留2位，超出不可更改
            int index = destText.indexOf(POINTER);
            // This is the distance from the point to the end of the edit. For example, with dest
            // "12.34" and the cursor at the end, dend 5 minus index 2 is 3, which is over 2, so
            // the edit is refused.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        }
        // 原词内不包含小数点
        else {
            // 非数字，拒绝
            if (!matcher.matches()) {
                return "";
            }
            // 首位不可输入 ’0‘、‘.’
            if ((POINTER.equals(sourceText) || ZERO.equals(sourceText)) && TextUtils.isEmpty(destText)) {
                return "";
            }
        }

        // 超出数值

        try {
            // Checks dest followed by source whatever the cursor position. Text that Java cannot
            // parse, such as a pasted "1.2.3", falls to the catch and is dropped.
            if (Double.parseDouble(destText + sourceText) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return "";
        }

        return sourceText;
    }
}
