/*
 * A LinearLayout that setSkilsView fills with one inflated row per service entry. Each row shows
 * the 1-based position and the service type name as HTML-styled text, and the price followed by 元.
 * Rows are appended on every call and earlier ones are never cleared.
 */
package com.melronix.yr.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.PJSkilsService;

import java.util.List;

/**
 * [文件描述：店铺详情]
 *
 */
public class PJShopDetailLayout extends LinearLayout {

    private Context mContext;

    public PJShopDetailLayout(Context context) {
        super(context);
        mContext = context;
    }

    public PJShopDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PJShopDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setSkilsView(List<PJSkilsService> list) {
        for (int i = 0; i < list.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_shop_details_skils, null);
            // A null entry still gets a row appended, just with the layout's own default text.
            // Example: the second entry, named X with price 50, shows "2 —— X" (number and dash in
            // dark grey, name in bold black) and "50元".
            if(list.get(i)!=null) {
                ((TextView) view.findViewById(R.id.tv_item_shop_details_skils_name)).setText(Html.fromHtml(getColorText(i + 1 + "") + (getColorText(" —— ")) + getBoldColorText(list.get(i).getService_type_name())));
                ((TextView) view.findViewById(R.id.tv_item_shop_details_skils_price)).setText(list.get(i).getPrice() + "元");
            }
            this.addView(view);
        }
    }

    /**
     * Wraps the text in a font tag colored #333333, for Html.fromHtml to render.
     */
    private String getColorText(String string){
        return String.format("<font color=\"#333333\">%s</font>", string);
    }

    private String getBoldColorText(String string){
        // Same wrapping with #000000 plus a bold tag, used for the service name so it stands out
        // from the number and dash.
        return String.format("<font color=\"#000000\"><b>%s</b></font>", string);
    }


}
