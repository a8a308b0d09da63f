/*
 * Evaluation screen with two lists in a ViewPager and a role picker in a drop-down PopupWindow.
 * The two tab buttons and page swipes keep the pager and the buttons' text colours in step:
 * #FFA500 for the current tab and #11cd6e for the other. Picking a role updates the header icon
 * and label, saves a pair of comment URLs under wym1 and wym2 in the "MobileRemoteMedical"
 * preferences, then detaches and reattaches both fragments so their views are rebuilt. onCreate
 * must run initView first, because pageroperating and popOperating attach listeners to the views
 * it looks up.
 */
package com.melronix.yr.message.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.adapter.WYMFragmentAdapter;
import com.melronix.yr.filedatafragment.BeenEvaluatedFragment;
import com.melronix.yr.filedatafragment.Been_evaluateFragment;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class PJMessageDetailsEvaluateActivity extends PJTopActivity implements View.OnClickListener{
    private Button evaluate_get;
    private Button evaluate_push;
    private ViewPager pager;

    private LinearLayout linear;
    private ImageView image_i;
    private TextView text;
    private Context context;
    private PopupWindow mPopupWindow;
    private ImageView image_back;
    private List<Fragment> list;
    /**
     * Created in onCreate before popOperating, so the popup item listener can always write through
     * it.
     */
    SharedPreferences.Editor editor;
    private List<MyBean> mylist;
    SharedPreferences share;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_message_details_evaluate );
        initView();
        share = getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE);
        editor = share.edit();
        // 设置viewpager的详请
        pageroperating();
        //pop 界面
        popOperating();
        // context is only read by PopAdapter.getView, which runs when the popup list is laid out,
        // after this assignment.
        context = this;
    }

    private void popOperating() {
        View popupView = getLayoutInflater().inflate(R.layout.item_listview_only, null);
        // The final true makes the popup focusable, so it takes key and touch input while shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_background_change));
        mPopupWindow.setTouchable( true );
        // 在PopupWindow里面就加上下面代码，使得点击非PopupWindow区域PopupWindow会消失
        mPopupWindow.setOutsideTouchable(true);
        // This call replaces the drawable set above with an empty BitmapDrawable. A non-null
        // background lets setOutsideTouchable dismiss the popup when the user taps outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        linear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Anchored below the tapped header, shifted 2500 pixels right of its left edge.
                mPopupWindow.showAsDropDown( view, 2500, 0 );
            }
        } );
        ListView listview = (ListView) popupView.findViewById(R.id.item_listview_only_listview);
        mylist = new ArrayList<MyBean>();
        // img and labels are parallel arrays, so list position 0 is the employer entry and
        // position 1 is the employee entry. The item listener relies on this order.
        int img[] = {R.drawable.evaluate_boss, R.drawable.evaluate_waiter};
        String labels[] = {"我是雇主", "我是雇员"};
        for (int i = 0; i < img.length; i++) {
            MyBean mybean = new MyBean();
            mybean.setR_img(img[i]);
            mybean.setStr(labels[i]);
            mylist.add(mybean);
        }
        PopAdapter popadapter = new PopAdapter();
        listview.setAdapter(popadapter);
        listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
                String ur1 = null ;
                String ur2 = null;
                image_i.setImageResource( mylist.get(i).getR_img());
                text.setText(mylist.get(i).getStr() );
                mPopupWindow.dismiss();
                // Employer (0) reads comments it sent to sellers and comments it received as a
                // buyer; employee (1) swaps both to the opposite paths. With only two rows, no
                // other index can occur.
                switch (i) {
                    case 0:
                        ur1 = "http://203.0.113.10/mobile/oauth/commenttoseller/comment/from/";
                        ur2 = "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/to/";
                        break;
                    case 1:
                        ur1 = "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/from/";
                        ur2 = "http://203.0.113.10/mobile/oauth/commenttoseller/comment/to/";
                        break;
                }
                Log.d( "Wymcode", ur1 + "..." + ur2 );
                editor.putString("wym1", ur1);
                editor.putString("wym2", ur2);
                // commit writes the preferences before the fragment transaction below is started.
                editor.commit();
                // A detach followed by an attach in the same transaction destroys and recreates
                // each fragment's view while keeping the fragment instance.
                getSupportFragmentManager().beginTransaction().detach(list.get(0)).attach(list.get(0)).detach(list.get(1)).attach(list.get(1)).commit();
            }
        } );
    }

    private void pageroperating() {

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        });

        list = new ArrayList<Fragment>();
        list.add(new BeenEvaluatedFragment());
        list.add(new Been_evaluateFragment());
        // Page order matters: index 0 is BeenEvaluatedFragment, tied to evaluate_get, and index 1
        // is Been_evaluateFragment, tied to evaluate_push, in both onClick and getbuttonColor.
        WYMFragmentAdapter adapter = new WYMFragmentAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int i, float v, int i2 ) {

            }
            @Override
            public void onPageSelected(int i) {
                // Setting the page that is already selected leaves it in place; the real work here
                // is the recolouring.
                pager.setCurrentItem(i);
                getbuttonColor(i);
            }
            @Override
            public void onPageScrollStateChanged( int i ) {
            }
        });
    }

    /**
     * Gives the same colours as onClick for pages 0 and 1. Any other index leaves the colours
     * unchanged.
     */
    private void getbuttonColor(int i) {
        switch (i) {
            case 0:
                evaluate_get.setTextColor(Color.parseColor("#FFA500"));
                evaluate_push.setTextColor(Color.parseColor("#11cd6e"));
                break;
            case 1:
                evaluate_get.setTextColor(Color.parseColor("#11cd6e"));
                evaluate_push.setTextColor(Color.parseColor("#FFA500"));
                break;
        }
    }

    private void initView() {
        evaluate_get = (Button) findViewById( R.id.message_details_evaluate_get );
        evaluate_get.setOnClickListener(this);
        evaluate_push = (Button) findViewById(R.id.message_details_evaluate_push);
        evaluate_push.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.vp_messageevaluate_pager);
        pager.setCurrentItem(0);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_i = (ImageView) findViewById( R.id.image_evaluate );
        text = (TextView) findViewById( R.id.text_evaluate );
        linear = (LinearLayout) findViewById( R.id.linear_evaluate );
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.message_details_evaluate_get:
                pager.setCurrentItem(0);
                evaluate_get.setTextColor(Color.parseColor("#FFA500"));
                evaluate_push.setTextColor(Color.parseColor("#11cd6e"));
                break;
            case R.id.message_details_evaluate_push:
                pager.setCurrentItem(1);
                evaluate_get.setTextColor(Color.parseColor("#11cd6e"));
                evaluate_push.setTextColor(Color.parseColor("#FFA500"));
                break;
        }
    }

    private Evaluateur evaluateur;
    public void setEvaluateur(Evaluateur evaluateur){
        this.evaluateur = evaluateur;
    }

    /**
     * Callback type carrying the two comment URLs; setEvaluateur stores one instance in
     * evaluateur.
     */
    interface Evaluateur{
        void getevaluateur( String ur1, String ur2);
    }

    /**
     * One popup row: a drawable resource id paired with its label.
     */
    class MyBean {
        private int r_img;
        private String str;
        public MyBean() {

        }

        public int getR_img() {
            return r_img;
        }
        public void setR_img(int r_img) {
            this.r_img = r_img;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
    /**
     * Reads mylist directly. getItem returns null and getItemId returns 0, so the item listener
     * indexes mylist by position instead.
     */
    class PopAdapter extends BaseAdapter {
        public PopAdapter() {
        }

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_evaluate, null);
                viewHolder.image_view = (ImageView) convertView.findViewById(R.id.image_layout_evaluate);
                viewHolder.text_view = (TextView) convertView.findViewById(R.id.text_layout_evaluate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.image_view.setImageResource(mylist.get(i).getR_img());
            viewHolder.text_view.setText(mylist.get(i).getStr());
            return convertView;
        }
    }

    class ViewHolder {
        private ImageView image_view;
        private TextView text_view;

    }




}
