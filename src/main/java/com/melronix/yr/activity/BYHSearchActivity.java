/*
 * Search screen whose category popup decides which fragment shows results for the typed keyword.
 * onCreate binds views and listeners, builds the popup once, and selects service search (id 2) by
 * default. operatedata stores the category id and rebinds the search button. Each click with a
 * keyword replaces the fragment container with the fragment for that id, passing the keyword in its
 * arguments; an empty keyword shows the no-result text instead. The
 * count comes back through getTotalItemNum, which shows the hint and hides the loading view.
 */
package com.melronix.yr.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mingle.widget.LoadingView;
import com.melronix.yr.Interface.GetTotalItemNum;
import com.melronix.yr.R;
import com.melronix.yr.fragment.BYHSearchCompanyFragment;
import com.melronix.yr.fragment.BYHSearchOrderFragment;
import com.melronix.yr.fragment.BYHSearchSerciveFragment;
import com.melronix.yr.view.PJTopActivity;
import com.melronix.yr.view.WYMTextView;

import java.util.ArrayList;
import java.util.List;

public class BYHSearchActivity extends PJTopActivity implements GetTotalItemNum {

    /**
     * textsearch shows the current category label, and hint shows the result count or the
     * no-result text.
     */
    private TextView back, hint, textsearch;
    private WYMTextView textview;
    private ImageView SearchBt, image_change;
    private EditText editText;
    private RelativeLayout relativeLayout;
    /**
     * Three icon/label entries that back both the popup rows and the category label.
     */
    private List<MyBean> mylist;
    private PopupWindow mPopupWindow;
    private FragmentManager manager;
    /**
     * Begun anew on every search click, because a committed FragmentTransaction cannot be reused.
     */
    private FragmentTransaction transaction;
    private LoadingView loadingView;
    /**
     * Read at click time: 1 selects the order fragment, 2 the service fragment, 3 the company
     * fragment, and any other value the order fragment.
     */
    private int SearchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchservice);
        initView();
        initListener();
        popOperating();
        // Service search is the default, matching the first popup entry.
        operatedata(2);
    }

    /**
     * Setting a new click listener replaces the previous one. The click handler reads SearchId
     * when it fires, not when it was bound.
     */
    private void operatedata(int i) {
        this.SearchId = i;
        SearchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays hidden until getTotalItemNum reports a count, unless the keyword is empty.
                hint.setVisibility(View.INVISIBLE);
                transaction = manager.beginTransaction();
                if (editText.getText().toString().equals("")) {
                    hint.setVisibility(View.VISIBLE);
                    hint.setText("没有搜索到内容，请换个关键字看看？");
                    loadingView.setVisibility(View.GONE);
                } else {
                    // The raw keyword goes into the fragment's arguments under the key "content".
                    Bundle bundle = new Bundle();
                    bundle.putString("content", editText.getText().toString());
                    switch (SearchId) {
                        case 1:
                            BYHSearchOrderFragment byhSearchOrderFragment = new BYHSearchOrderFragment();
                            byhSearchOrderFragment.setArguments(bundle);
                            // replace drops whichever result fragment was in the container. Every
                            // category uses the tag "getContent".
                            transaction.replace(R.id.SearchService_fragment, byhSearchOrderFragment, "getContent");
                            break;
                        case 2:
                            BYHSearchSerciveFragment searchservice_fragment = new BYHSearchSerciveFragment();
                            searchservice_fragment.setArguments(bundle);
                            transaction.replace(R.id.SearchService_fragment, searchservice_fragment, "getContent");
                            break;
                        case 3:
                            BYHSearchCompanyFragment byhSearchCompanyFragment = new BYHSearchCompanyFragment();
                            byhSearchCompanyFragment.setArguments(bundle);
                            transaction.replace(R.id.SearchService_fragment, byhSearchCompanyFragment, "getContent");
                            break;
                        default:
                            BYHSearchOrderFragment searchorderfragment = new BYHSearchOrderFragment();
                            searchorderfragment.setArguments(bundle);
                            transaction.replace(R.id.SearchService_fragment, searchorderfragment, "getContent");
                            break;
                    }
                    // Schedules the replacement to be applied on the main thread rather than
                    // running it at once.
                    transaction.commit();
                }
            }
        });
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Flips the arrow upward and drops the popup just below the tapped category bar.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_change.setImageResource(R.drawable.arrow_up);
                mPopupWindow.showAsDropDown(v);
            }
        });
    }

    private void popOperating() {
        View popupView = getLayoutInflater().inflate(R.layout.item_listview_only, null);
        // The fourth argument makes the popup focusable, so it takes touches and the back key
        // while shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bt_background_change));
        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_change.setImageResource(R.drawable.arrow_down_green);
            }
        });
        // Replaces the background set above. A non-null background drawable is what lets outside
        // taps dismiss a PopupWindow on older Android releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        ListView listview = (ListView) popupView.findViewById(R.id.item_listview_only_listview);
        mylist = new ArrayList<>();
        // Parallel arrays paired by index. The loop runs over img.length, so labels must be at
        // least as long.
        int[] img = {R.drawable.service, R.drawable.dingdan, R.drawable.gongsi};
        String[] labels = {"搜服务", "搜订单", "搜公司"};
        for (int i = 0; i < img.length; i++) {
            MyBean mybean = new MyBean();
            mybean.setR_img(img[i]);
            mybean.setStr(labels[i]);
            mylist.add(mybean);
        }
        PopAdapter popadapter = new PopAdapter();
        listview.setAdapter(popadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textsearch.setText(mylist.get(position).getStr());
                // Row 0 selects service search (id 2) and row 1 order search (id 1). Row 2 only
                // changes the hint and shows a toast, leaving the previous SearchId in place.
                if (position == 0) {
                    editText.setHint("电脑 家电 维修");
                    operatedata(2);
                } else if (position == 1) {
                    editText.setHint("代取快递");
                    operatedata(1);
                } else if (position == 2) {
                    editText.setHint("包子家政服务公司");
                    Toast.makeText(BYHSearchActivity.this, "暂未开放，敬请期待！", Toast.LENGTH_LONG).show();
                } else {
                    editText.setHint("电脑 家电 维修");
                    operatedata(2);
                }
                // Closes the popup and turns the arrow back downward after any row choice.
                mPopupWindow.dismiss();
                image_change.setImageResource(R.drawable.arrow_down_green);
            }
        });

    }

    //初始化View
    private void initView() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        textsearch=(TextView)findViewById(R.id.text_serch);
        back = (TextView) findViewById(R.id.SearchService_back);
        back.setTypeface(iconfont);
        hint = (TextView) findViewById(R.id.SearchService_Search_hint);
        SearchBt = (ImageView) findViewById(R.id.SearchService_Search);
        image_change = (ImageView) findViewById(R.id.image_change);
        editText = (EditText) findViewById(R.id.SearchService_edittext);
        relativeLayout = (RelativeLayout) findViewById(R.id.relat_serch);
        manager = this.getFragmentManager();
        loadingView = (LoadingView) findViewById(R.id.SearchService_loading);
    }

    /**
     * Shows the hint and hides the loading view. A total of 0 shows the no-result text; otherwise
     * the count is embedded, e.g. 5 shows the "5 items found" message.
     */
    @Override
    public void getTotalItemNum(int totalItemNum) {
        hint.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (totalItemNum == 0) {
            hint.setText("没有搜索到内容，请换个关键字看看？");
        } else {
            hint.setText("共为您搜索到" + totalItemNum + "条数据");
        }
    }

    /**
     * Caches a popup row's icon and label views, stored as the row's tag.
     */
    class ViewHolder {
        private TextView text_view;
        private ImageView image_view;
    }

    class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row only when there is no recycled view. Otherwise it reuses the holder from
         * the view's tag, then fills the icon and label from mylist at that position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(BYHSearchActivity.this).inflate(R.layout.layout_searchlist, null);
                viewHolder.image_view = (ImageView) convertView.findViewById(R.id.image_layout_search);
                viewHolder.text_view = (TextView) convertView.findViewById(R.id.text_layout_search);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.image_view.setImageResource(mylist.get(position).getR_img());
            viewHolder.text_view.setText(mylist.get(position).getStr());
            return convertView;
        }
    }

    /**
     * One popup entry: a drawable resource id and its display label.
     */
    class MyBean {
        private int r_img;
        private String str;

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
}
