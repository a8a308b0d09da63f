/*
 * Shows a pull-to-refresh list of comment entries fetched from an address stored in shared
 * preferences under wym2, or a fixed default when none is stored. Operating_Data clears the rows,
 * then builds the request address from that base, the user id, a start of 0, a size and the
 * application's result value. In the response callback it sets the row layout, replaces
 * itemsBeanList and attaches a new ListAdapter when items arrive. initView and onActivityCreated
 * each start a request for 5; pull-down asks for 5 again and pull-up raises the size by 5. Each
 * row shows title, price, date, a rating and a trophy image chosen from the score.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMEvaluate_data;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 被评价---我收到的评价
 */
public class Been_evaluateFragment extends Fragment {

    private NoScrollListView listview;
    private Context context;
    private LoadingView loadingview;
    private PullToRefreshScrollView pullto;
    private SharedPreferences share;
    /**
     * Size asked for by the last pull: 5 after a pull-down, plus 5 for each pull-up.
     */
    private int value = 5;
    /**
     * The response callback points this at the response's items list, and the adapter built from
     * it holds the same object, so clearing it in Operating_Data empties the attached adapter's
     * rows too.
     */
    private List<WYMEvaluate_data.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private ListAdapter adapter;
    /**
     * Row layout id; it stays 0 until the first non-null response sets it in the callback, just
     * before any adapter is built.
     */
    private int layout;
    /**
     * Base address for which initView last made a request.
     */
    private String url = "";
    /**
     * Overwritten in initView with the stored base and in Operating_Data with the full request
     * address.
     */
    private String ur = "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/to/";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beenevaluated, null);
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        pullto = (PullToRefreshScrollView) view.findViewById(R.id.ps_been_scroll);
        pullto.setMode(BYHPullToRefreshBase.Mode.BOTH);
        listview = (NoScrollListView) view.findViewById(R.id.list_been_add);
        loadingview = (LoadingView) view.findViewById(R.id.loading_loadview);
        share = getActivity().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        ur = share.getString("wym2", "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/to/");
        // Requests only when wym2 differs from url and then records it, so a recreated view of the
        // same fragment instance does not request again unless the address changed.
        if (!share.getString("wym2", "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/to/").equals(url)) {
            Operating_Data(5);
            url = share.getString("wym2", "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/to/");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A further request once the activity exists, whatever the check in initView decided; the
        // refresh listener is attached only after it.
        Operating_Data(5);
        pullto.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pullto.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");

                pullto.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

                pullto.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");

                // Requests 5 and resets value, so a later pull-up continues from the first page
                // size.
                value = 5;
                Operating_Data(5);

                // Called right after Operating_Data returns rather than in the response callback,
                // so the indicator closes without waiting for data.
                pullto.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pullto.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");

                pullto.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");

                pullto.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");

                // Every request starts at 0, so pull-ups reload the whole list at a growing size:
                // 10, then 15, then 20.
                value = value + 5;

                Operating_Data(value);

                pullto.onRefreshComplete();
            }
        });
    }

    /**
     * size is the number of items to request. The previous items are cleared before the request
     * starts.
     */
    private void Operating_Data(int size) {
        // Clears the object the current adapter holds and notifies it, so the rows stay empty
        // until the response arrives.
        itemsBeanList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String k = "我收到的评价";
        // For example, with size 10 the address is the base, then the user id, then
        // ?start=0&size=10&c= followed by the application's result value.
        String ur1 = share.getString("wym2", "http://203.0.113.10/mobile/oauth/commenttobuyer/comment/to/")
                + MyApplication.getInstance().getUserId_2() + "?start=" + 0 + "&size=" + size + "&c=" + MyApplication.getInstance().getResult();
        ur = ur1;
        // The callback casts its result to DataBean, so a non-null result of another type would
        // throw ClassCastException.
        WYMusHttpSever.WYMScendEvaluated(getActivity(), k, ur1, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                int itemLayout = R.layout.layout_been_evaluate;
                WYMEvaluate_data.DataBean dataBean = (WYMEvaluate_data.DataBean) result;
                if (dataBean != null) {
                    // The layout is set before the adapter below reads it; a null response leaves
                    // the loading view showing and layout unchanged.
                    layout = itemLayout;
                    loadingview.setVisibility(View.GONE);
                    // The new list is replaced at once by the response's items list, which
                    // itemsBeanList and the new adapter then share.
                    List<WYMEvaluate_data.DataBean.ItemsBean> mylist = new ArrayList<>();
                    if (dataBean.getItems() != null) {
                        mylist.clear();
                        mylist = dataBean.getItems();
                        itemsBeanList = mylist;
                        // An empty items list keeps the previously attached adapter, already emptied.
                        if (itemsBeanList.size() != 0) {
                            adapter = new ListAdapter(itemsBeanList, layout);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    //适配器
    class ListAdapter extends BaseAdapter {
        /**
         * Row data and row count both come from this list, which is the same object as
         * itemsBeanList when the adapter is built.
         */
        private List<WYMEvaluate_data.DataBean.ItemsBean> list;
        private int view;

        public ListAdapter(List<WYMEvaluate_data.DataBean.ItemsBean> list, int view) {
            this.list = list;
            this.view = view;
        }

        @Override
        public int getCount() {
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
            // A new row is inflated from the layout id given at construction, its views are looked
            // up once and kept in a ViewHolder set as the tag, and recycled rows read that holder
            // back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(view, null);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_been1_title);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_been1_money);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.textView_2);
                viewHolder.bar = (RatingBar) convertView.findViewById(R.id.ratingBar_1);
                viewHolder.tv_ev = (TextView) convertView.findViewById(R.id.tv_been1_evluate);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_been1_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (list.size() != 0) {
                // Fields are bound only when the item, its display VO and its require entity are
                // all present.
                if (list.size() != 0 && list.get(position) != null && list.get(position).getRequireEntityDisplayVO() != null && list.get(position).getRequireEntityDisplayVO().getRequireEntity() != null) {
                    // A null title leaves the text view as it was.
                    if (list.get(position).getRequireEntityDisplayVO().getRequireEntity().getTitle() != null) {
                        viewHolder.tv_title.setText(list.get(position).getRequireEntityDisplayVO().getRequireEntity().getTitle());
                    }
                    // Price is joined with 元, so a null price would show as null元.
                    viewHolder.tv_money.setText(list.get(position).getRequireEntityDisplayVO().getRequireEntity().getPrice() + "元");
                    if (list.get(position).getCommentToSellerEntity().getCreatetime() != null) {
                        viewHolder.tv_date.setText("" + list.get(position).getCommentToSellerEntity().getCreatetime());
                    }
                    viewHolder.tv_date.setText(list.get(position).getCommentToSellerEntity().getCreatetime());
                    // Score is truncated to int and drives both the rating and the trophy.
                    // Scores 1 and 2 show red, 3 and 4 show orange, and 5 shows blue.
                    int score = (int) list.get(position).getCommentToSellerEntity().getScore();
                    viewHolder.bar.setRating(score);

                    switch (score) {
                        case 1:
                            viewHolder.imageview.setImageResource(R.drawable.evaluate_trophy_red);
                            viewHolder.tv_ev.setText("一星");
                            break;
                        case 2:
                            viewHolder.imageview.setImageResource(R.drawable.evaluate_trophy_red);
                            viewHolder.tv_ev.setText("二星");
                            break;
                        case 3:
                            viewHolder.imageview.setImageResource(R.drawable.evaluate_trophy_orange);
                            viewHolder.tv_ev.setText("三星");
                            break;
                        case 4:
                            viewHolder.imageview.setImageResource(R.drawable.evaluate_trophy_orange);
                            viewHolder.tv_ev.setText("四星");
                            break;
                        case 5:
                            viewHolder.imageview.setImageResource(R.drawable.evaluate_trophy_blue);
                            viewHolder.tv_ev.setText("五星");
                            break;
                    }
                }
            }else {
                // Only an empty list hides the row.
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views, including the trophy image, between getView calls on a recycled row.
     */
    class ViewHolder {

        private TextView tv_title;
        private TextView tv_money;
        private TextView tv_niakname;
        private TextView tv_date;
        private RatingBar bar;
        private TextView tv_ev;
        private TextView tv_id;
        private ImageView imageview;
    }
}
