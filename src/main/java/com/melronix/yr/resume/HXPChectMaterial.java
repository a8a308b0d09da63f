/*
 * Shows the attachments submitted for one order and lets the viewer approve the order's
 * completion. onCreate reads the order code, the other party's id and the already-approved flag
 * from the Intent. initView then starts getdata, whose GET callback fills listPath with image URLs
 * and shows the remark. That callback also wires an inline fragment pager, a page counter and a
 * full-screen popup pager, both driven by listPath. The approve button sends a POST, and on
 * success it sends a push notification to the other party's registered device.
 */
package com.melronix.yr.resume;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.adapter.WYMChectMAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMmaterialBean;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.filedatafragment.CHectMaterialFragment;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.HxpJpush;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HXPChectMaterial extends PJTopActivity {
    /**
     * Inline pager of attachment images; a single tap on it opens the full-screen popup.
     */
    private ViewPager hxpNoScrollGridView;
    private WYMChectMAdapter ninePicturesAdapter;
    private WYMmaterialBean wyMmaterialBean;
    private int code;
    private Button oder_complete;
    private Button order_uncomplete;
    private hxpOrderRequireCollection order;
    private PopupWindow popupWindow;
    /**
     * Pool of ImageViews that the popup pager's destroyItem returns and instantiateItem takes
     * back, so pages scrolled out of view are reused instead of inflated again.
     */
    private LinkedList<View> recycledViews = new LinkedList<View>();
    /**
     * Image URLs for the current order, filled only in getdata's success callback; both pager
     * adapters and the counter read their size from it.
     */
    private List<String> listPath;
    private List<Fragment> fragmentList;
    private TextView text_checkmaterial;
    private TextView text_number;
    /**
     * Comes from the "orderis" extra, default true; false means the order was approved before this
     * screen opened.
     */
    private boolean abool = true;
    private int mycode;
    /**
     * Cleared after a successful approval POST, so a second tap in the same session is rejected by
     * isOk.
     */
    private boolean aboolean = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxpchectmaterial);
        initTopbar("查看材料");
        // Missing extras default to 0; code is used in both request URLs and mycode selects the
        // push recipient.
        code = getIntent().getIntExtra("ordercode", 0);
        mycode = getIntent().getIntExtra("mycode", 0);
        abool = getIntent().getBooleanExtra("orderis", true);
        fragmentList = new ArrayList<>();
        Log.d("WYMis", "" + abool);
        initView();
        // For an already-approved order the button is restyled and the user is told at once,
        // before any click is possible.
        if (!abool) {
            oder_complete.setBackgroundResource(R.drawable.button_order);
            Toast.makeText(this, "您已审核确认订单通过", Toast.LENGTH_SHORT).show();
        }
        operateButton();
    }

    /**
     * 初始化控件
     */

    void initView() {
        // The request starts before listPath and the views are assigned; its success callback
        // writes into all of them, so these assignments must be in place when it runs.
        getdata();
        listPath = new ArrayList<>();
        hxpNoScrollGridView = (ViewPager) findViewById(R.id.img_check_gridview);
        oder_complete = (Button) findViewById(R.id.btn_order_commplete);
        text_checkmaterial = (TextView) findViewById(R.id.text_checkmaterial);
        text_number = (TextView) findViewById(R.id.text_number);

    }

    /**
     * 既然是有条件的，就先做下判断是否满足条件
     *
     * @return :boolean
     */
    private boolean isOk() {
        boolean isok = false;
        // Approval is allowed only when the order was not approved on entry and has not been
        // approved during this visit; otherwise the same already-done styling and message are
        // shown.
        if (abool && aboolean) {
            isok = true;
        } else {
            oder_complete.setBackgroundResource(R.drawable.button_order);
            Toast.makeText(this, "已经审核确认订单通过，不能重复操作", Toast.LENGTH_SHORT).show();
        }
        return isok;
    }

    /**
     * 配置每个按钮的监听
     */

    private void operateButton() {
        oder_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL carries the order code and the session value from
                // MyApplication.getResult as the c parameter.
                String ur = "http://203.0.113.10/mobile/oauth/requireorder/" + code + "/taskcompleteok?c=" + MyApplication.getInstance().getResult();
                if (isOk()) {
                    Log.d("WYMUR", ur);
                    MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, ur, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            oder_complete.setBackgroundResource(R.drawable.button_order);
                            Toast.makeText(HXPChectMaterial.this, "您已审核确认订单通过", Toast.LENGTH_SHORT).show();
                            // Set before the push lookup, so the button is locked even if the
                            // notification step does nothing.
                            aboolean = false;
                            HXPHttpServer server = new HXPHttpServer();
                            // Looks up the push registration id of the user mycode and sends a
                            // notification to that single device; the callback result is cast to
                            // String.
                            server.lookRegisterId(mycode + "", new HXPGetresultinfo() {
                                @Override
                                public void getResultInfo(Object result) {
                                    String registerid = (String) result;
                                    List<String> list = new ArrayList<>();
                                    HashMap<String, String> ha = new HashMap<>();
                                    ha.put("", "");
                                    list.add(registerid);
                                    JSONObject object = HxpJpush.getInstance().setplatform("all").pushToDevice("亲，对方对你的服务很满意，继续努力呦", "审核通过", list, ha);
                                    server.sendJpush(object);
                                    Log.e("re",object.toString());
                                }
                            });
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The flags stay unchanged on failure, so the user can tap again to
                            // retry.
                            Toast.makeText(HXPChectMaterial.this, "审核确认失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            Log.d("WYMERROR", "" + e);
                        }
                    });
                }

            }
        });

    }


    private void getdata() {
        String ur = "http://203.0.113.10/mobile/oauth/requireorderattchment/overview/task/" + code + "/compete/attachment?c=" + MyApplication.getInstance().getResult();
        Log.d("WYMURl", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // If parsing yields null or has no data section, nothing below runs and both
                // pagers stay unset.
                wyMmaterialBean = gson.fromJson(responseInfo.result, WYMmaterialBean.class);
                if (wyMmaterialBean != null && wyMmaterialBean.getData() != null) {
                    if (wyMmaterialBean.getData().getRemark() != null) {
                        Log.d("WYMMARK", wyMmaterialBean.getData().getRemark());
                        text_checkmaterial.setText("" + wyMmaterialBean.getData().getRemark());
                    }
                    // With no image list, the cover image alone becomes the only entry, so the
                    // pager always gets at least one URL here.
                    if (wyMmaterialBean.getData().getImagelist() == null || wyMmaterialBean.getData().getImagelist().size() == 0) {

                        listPath.add(wyMmaterialBean.getData().getCoverimagename());


                    } else {
                        for (int i = 0; i < wyMmaterialBean.getData().getImagelist().size(); i++) {
                            listPath.add(wyMmaterialBean.getData().getImagelist().get(i));
                            Log.d("WYMURl", wyMmaterialBean.getData().getImagelist().get(i) + "");
                        }
                    }
                    // Counter is 1-based over listPath, e.g. three images show "1/3".
                    chengNumber(1);
                    MYFragment myFragment = new MYFragment(getSupportFragmentManager());
                    // Single taps are turned into a click on the pager. onTouch returns false so
                    // the ViewPager still receives every event and swiping keeps working.
                    final GestureDetector tapDetector = new GestureDetector(HXPChectMaterial.this, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return hxpNoScrollGridView.performClick();
                        }
                    });
                    hxpNoScrollGridView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            tapDetector.onTouchEvent(event);
                            return false;
                        }
                    });
                    hxpNoScrollGridView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Anchors the full-screen popup under the top bar include; popupWindow
                            // exists because showPopupWindow runs later in this same callback,
                            // before any tap can arrive.
                            popupWindow.showAsDropDown(findViewById(R.id.missiondetails_include));
                        }
                    });
                    hxpNoScrollGridView.setAdapter(myFragment);
                    // The popup is built once per successful load and takes the image count at
                    // this moment as its counter total.
                    showPopupWindow(listPath.size());
                    hxpNoScrollGridView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // ViewPager positions are 0-based, so page index 2 shows as "3/n".
                            chengNumber(position+1);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMcode", s);
            }
        });


    }

    /**
     * k is a 1-based page number, and the total is read from listPath each time.
     */
    private void chengNumber(int k) {
        text_number.setText(k + "/" + listPath.size());
    }

    private void showPopupWindow(final int size) {
        View myView = LayoutInflater.from(this).inflate(R.layout.activity_chect_imageviewpager, null);
        final TextView mytext = (TextView) myView.findViewById(R.id.text_chect);
        final ViewPager viewpager = (ViewPager) myView.findViewById(R.id.viewpager_chect);
        // The popup fills the screen, and the final true makes it focusable so it receives key and
        // touch input.
        popupWindow = new PopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_publish));
        if (listPath != null) {
            PagerAdapter pagerAdapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page object is its ImageView, so identity is the match rule.
                    return view == object;
                }

                @Override
                public int getCount() {


                    return listPath.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView imageView;
                    if (recycledViews != null && recycledViews.size() > 0) {
                        // Reuses a view that destroyItem detached earlier; its old image is
                        // replaced by the Picasso load below.
                        imageView = (ImageView) recycledViews.getFirst();
                        recycledViews.removeFirst();
                    } else {
                        imageView = new ImageView(HXPChectMaterial.this);
                    }
                    // Each image is loaded asynchronously, scaled into 200x200 without cropping,
                    // with a placeholder while loading and a fallback drawable on error.
                    Picasso.with(HXPChectMaterial.this).load(Uri.parse(listPath.get(position))).resize(200, 200)
                            .centerInside()
                            .placeholder(R.drawable.icon_green)
                            .error(R.drawable.noimage_round_h).into(imageView);

                    // Uses the pager's current item rather than position, since neighbouring pages
                    // are created ahead of being shown.
                    mytext.setText((viewpager.getCurrentItem() + 1) + "/" + size);
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // The view is detached before it is pooled, so the pooled view never has a
                    // parent when it is added again.
                    container.removeView((View) object);
                    if (object != null) {
                        recycledViews.addLast((View) object);
                    }
                }
            };
            viewpager.setAdapter(pagerAdapter);
            viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Same 1-based numbering as the inline counter, with size captured when the
                    // popup was built.
                    mytext.setText((position + 1) + "/" + size);
                }
            });
        }


    }

    /**
     * Fragment-backed adapter for the inline pager; each page is a CHectMaterialFragment built
     * from one URL in listPath.
     */
    class MYFragment extends FragmentPagerAdapter {

        public MYFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CHectMaterialFragment.newInstance(listPath.get(position));
        }

        @Override
        public int getCount() {

            return listPath.size();
        }
    }


}
