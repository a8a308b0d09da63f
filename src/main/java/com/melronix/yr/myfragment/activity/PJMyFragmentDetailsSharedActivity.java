/*
 * Lets the user recommend the app on QQ, WeChat or Sina Weibo through the Umeng share SDK.
 * shareApp maps the tapped view id to a SHARE_MEDIA platform. shareTo then builds one ShareAction
 * with a fixed title, download link, description and the logo image. onActivityResult passes each
 * result to UMShareAPI, and umShareListener reports success, failure or cancel as a toast naming
 * the platform.
 */
package com.melronix.yr.myfragment.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 分享页面，把应用推荐给好友<br>
 * 支持QQ、微信、新浪微博
 */
public class PJMyFragmentDetailsSharedActivity extends PJTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_shared);
        initTopbar("推荐给好友");
        TextView version = (TextView) findViewById(R.id.tv_shared_version);
        // Shows the versionName, or the fixed fallback string when the package lookup fails.
        version.setText(getVersion());
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "v 1.0.1";
        }
    }

    /**
     * 根据当前按钮点击，来区分是哪种分享方式
     *
     * @param view 分享按钮的视图View
     */
    public void shareApp(View view) {
        // Ids other than the three share rows do nothing.
        switch (view.getId()) {
            case R.id.ll_shared_qq: //QQ分享是分享给好友
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_shared_wechat: //微信分享
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_shared_sina: //新浪微博的分享
                shareTo(SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * 分享应用到指定平台
     * 图片为应用logo，附带标题、下载地址和应用简介
     *
     * @param platform 分享的平台
     */
    private void shareTo(SHARE_MEDIA platform) {
        // A new ShareAction is built for each tap and nothing is reused; setCallback comes before
        // share so that umShareListener is attached to this action.
        new ShareAction(this).setPlatform(platform).withTitle("99用人")
                .withTargetUrl("http://www.servicehub.example:3000/user/download")
                .withText("99用人，是示例信息科技有限公司自主创新设计的服务类移动电商平台，真正以移动互联网服务共享的思维，调动全社会闲置的技能和服务，落地实践共享经济理念，力争随时随地近距离为每个人匹配最优质、最高效、最有保障的服务资源。")
                .withMedia(new UMImage(this, R.drawable.logo))
                .setCallback(umShareListener).share();
    }

    /**
     * 将返回结果交给友盟分享处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the share SDK receives the result returned by the platform's
        // screen and can report it to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * share监听器
     * 1.onResult(SHARE_MEDIA platform)：分享成功的回调
     * 2.onError(SHARE_MEDIA platform, Throwable t)：分享失败的回调
     * 3.onCancel(SHARE_MEDIA platform)：分享取消的回调
     */
    private UMShareListener umShareListener = new UMShareListener() {

        // As a field initializer, the listener exists before onCreate and before any shareTo call;
        // each callback's toast begins with the platform value.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(PJMyFragmentDetailsSharedActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PJMyFragmentDetailsSharedActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The Throwable may be null, and only a non-null one has its message logged, after the
            // failure toast.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PJMyFragmentDetailsSharedActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
