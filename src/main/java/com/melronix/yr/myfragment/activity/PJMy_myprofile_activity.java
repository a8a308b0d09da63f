/*
 * Sets up the profile screen. It inflates the layout, loads an icon font from the app's assets and
 * applies it to four TextViews, then sets the top bar title.
 */
package com.melronix.yr.myfragment.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 个人资料页面
 */

public class PJMy_myprofile_activity extends PJTopActivity implements View.OnClickListener {

    private TextView zhifubao,IDcard,bankCard,addSkill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_myprofile);
        initView() ;

        initTopbar("我的资料");

    }

    private void initView() {
        //加载图标字体
        Typeface mFontAwesome = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        zhifubao = (TextView) this.findViewById(R.id.my_myprofile_zfb);
        IDcard = (TextView) this.findViewById(R.id.my_myprofile_sfz);
        bankCard = (TextView) this.findViewById(R.id.my_myprofile_tjyhk);
        addSkill = (TextView) this.findViewById(R.id.my_myprofile_addSkill);

        zhifubao.setTypeface(mFontAwesome);
        IDcard.setTypeface(mFontAwesome);
        bankCard.setTypeface(mFontAwesome);
        addSkill.setTypeface(mFontAwesome);
    }



    @Override
    public void onClick(View v) {
    }
}
