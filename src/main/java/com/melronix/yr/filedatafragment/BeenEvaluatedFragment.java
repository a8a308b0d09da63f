/*
 * Shows a pull-to-refresh list of comment entries fetched from an address stored in shared
 * preferences under wym1, or a fixed default when none is stored. operating_data clears the shown
 * rows, then builds the request address from that base, the user id, a start of 0, a size and the
 * application's result value. When the response arrives it points the fragment's list at the
 * returned items and attaches a new ListAdapter over them. initView and onActivityCreated each
 * start a request for 5 items; pulling down asks for 5 again and pulling up widens the size by 5
 * each time.
 */
package com.melronix.yr.filedatafragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMEvaluateData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 被评价
 */
public class BeenEvaluatedFragment extends Fragment {

    /**
     * Last base address read from preferences; it starts null, so the check in initView always
     * passes on the first view creation.
     */
    private String url;
    private NoScrollListView listview;
    private Context context;
    private LoadingView loadingview;
    private PullToRefreshScrollView pullto;
    private String key = "0";
    /**
     * Number of items asked for by the last pull: 5 after a pull-down, growing by 5 with each
     * pull-up.
     */
    private int value = 5;
    /**
     * Items the adapter shows. The response callback points this field at the response's own items
     * list, which the new adapter also receives, and getCount reads this field.
     */
    private List<WYMEvaluateData.DataBean.ItemsBean> list = new ArrayList<>();
    SharedPreferences share;
    private String ur = "http://203.0.113.10/mobile/oauth/commenttoseller/comment/from/";
    private ListAdapter adapter;
    /**
     * Row layout id handed to each ListAdapter; initView sets it before any request is started.
     */
    private int layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beenevaluated, null);
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        pullto = (PullToRefreshScrollView) view.findViewById(R.id.ps_been_scroll);
        pullto.setMode(BYHPullToRefreshBase.Mode.BOTH);
        listview = (NoScrollListView) view.findViewById(R.id.list_been_add);
        layout = R.layout.layout_beenevaluted;
        loadingview = (LoadingView) view.findViewById(R.id.loading_loadview);
        // Same preferences file Been_evaluateFragment reads; key wym1 holds the base address for
        // this list.
        share = getActivity().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        // Requests only when the stored address differs from url and then records it, so a
        // recreated view in the same fragment instance does not request again unless wym1 changed.
        if (!share.getString("wym1", "http://203.0.113.10/mobile/oauth/commenttoseller/comment/from/").equals(url)) {
            operating_data(5);
            url = share.getString("wym1", "http://203.0.113.10/mobile/oauth/commenttoseller/comment/from/");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests again once the activity exists, whatever the check in initView decided; the
        // refresh listener is attached only after this call.
        operating_data(5);

        pullto.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {


            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pullto.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");

                pullto.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

                pullto.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");

                // Pull-down asks for the first 5 items and resets value. For example, with value
                // 15, pull-down shows 5 and the next pull-up asks for 10.
                value = 5;
                operating_data(5);

                // Called as soon as operating_data returns, not from the response callback, so the
                // indicator does not wait for the data.
                pullto.onRefreshComplete();

            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pullto.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");

                pullto.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");

                pullto.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");

                // Each request still starts at 0, so a pull-up reloads everything up to the new
                // size: from 5, successive pull-ups ask for 10, then 15, then 20.
                value = value + 5;

                operating_data(value);

                pullto.onRefreshComplete();

            }


        });

    }

    /**
     * size is the page size. start is always 0, so each call replaces the list shown rather than
     * appending to it.
     */
    private void operating_data(int size) {
        // Empties the object the current adapter also holds and tells the adapter, so no rows are
        // shown until the response arrives.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String k = "我发出的评价";
        // For example, with size 10 the address is the base, then the user id, then
        // ?start=0&size=10&c= followed by the application's result value.
        String ur1 = share.getString("wym1", "http://203.0.113.10/mobile/oauth/commenttoseller/comment/from/")
                + MyApplication.getInstance().getUserId_2() + "?start=" + 0 + "&size=" + size + "&c=" + MyApplication.getInstance().getResult();
        // The callback casts its result to DataBean, so a non-null result of any other type would
        // throw ClassCastException.
        WYMusHttpSever.WYMScendEvaluated(getActivity(), k, ur1, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                WYMEvaluateData.DataBean bean = (WYMEvaluateData.DataBean) result;
                if (bean != null) {
                    // Only a non-null response hides the loading view; a null one leaves it
                    // showing with no rows.
                    loadingview.setVisibility(View.GONE);
                    if (bean.getItems() != null) {
                        // The new ArrayList is replaced at once, so mylist and then list end up
                        // referring to the response's own items list.
                        List<WYMEvaluateData.DataBean.ItemsBean> mylist = new ArrayList<WYMEvaluateData.DataBean.ItemsBean>();
                        mylist.clear();
                        mylist = bean.getItems();
                        list = mylist;
                        // An empty response keeps the old adapter attached; because its getCount
                        // reads list, it reports 0 rows.
                        if (list.size() != 0) {
                            // A new adapter over the same list object is attached for each
                            // non-empty response.
                            adapter = new ListAdapter(list, layout);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    /**
     * Adapter for the comment rows: row data comes from list1, while the row count comes from the
     * fragment's list field.
     */
    class ListAdapter extends BaseAdapter  {

        private List<WYMEvaluateData.DataBean.ItemsBean> list1;
        private int view;

        public ListAdapter(List<WYMEvaluateData.DataBean.ItemsBean> list1, int view) {
            this.list1 = list1;
            this.view = view;

        }

        @Override
        public int getCount() {
            // Reads the fragment's list rather than list1; after a non-empty response both refer
            // to the same object.
            return list.size();

        }



        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and looks up its views once, storing them in a ViewHolder set as the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(view, null);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_been_title);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_been_money);
                viewHolder.tv_niakname = (TextView) convertView.findViewById(R.id.tv_been_niakname);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.bar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                viewHolder.tv_ev = (TextView) convertView.findViewById(R.id.tv_been_evluate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows lacking the require entity are hidden. Shown rows set visibility back to VISIBLE,
            // since a recycled view may have been hidden.
            if (list1.size()!=0&&list1.get(position) != null && list1.get(position).getRequireEntityDisplayVO() != null && list1.get(position).getRequireEntityDisplayVO().getRequireEntity()!= null) {
                convertView.setVisibility(View.VISIBLE);
                // Concatenating with "" turns each value into text; a null value shows as the text
                // null.
                viewHolder.tv_title.setText("" + list1.get(position).getRequireEntityDisplayVO().getRequireEntity().getTitle());
                viewHolder.tv_date.setText("" + list1.get(position).getCommentToSellerEntity().getCreatetime());
                viewHolder.tv_money.setText("" + list1.get(position).getRequireEntityDisplayVO().getRequireEntity().getPrice() + "元");
                // The nickname view receives the require entity's user id.
                viewHolder.tv_niakname.setText("" + list1.get(position).getRequireEntityDisplayVO().getRequireEntity().getUser_id());
                // This local key shadows the fragment's key field and stays empty unless the score
                // matches a case.
                String key = "";
                // Score is truncated to int and used directly as the rating. Values outside 1
                // to 5 leave the label empty.
                int score = (int) list1.get(position).getCommentToSellerEntity().getScore();
                viewHolder.bar.setRating(score);
                switch (score) {
                    case 1:
                        key = "一星";
                        break;
                    case 2:
                        key = "二星";
                        break;
                    case 3:
                        key = "三星";
                        break;
                    case 4:
                        key = "四星";
                        break;
                    case 5:
                        key = "五星";
                        break;

                }
                viewHolder.tv_ev.setText("" + key);
            }else {
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views found in getView and is reused through the row's tag.
     */
    class ViewHolder {

        private TextView tv_title;
        private TextView tv_money;
        private TextView tv_niakname;
        private TextView tv_date;
        private RatingBar bar;
        private TextView tv_ev;
        private TextView tv_id;
    }
}
