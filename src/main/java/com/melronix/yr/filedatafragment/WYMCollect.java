/*
 * Shows the user's favorited shops in a pull-to-refresh list and opens a shop's details page when
 * a row is tapped. onActivityCreated fetches the first five favorites through WYMusHttpSever and
 * attaches the row click handler. Each response replaces the list and the adapter, and installs
 * the refresh listener again. Pulling down resets the page size to five, while pulling up adds
 * five and fetches again from offset 0, so the shared size field decides how many rows the next
 * request asks for.
 */
package com.melronix.yr.filedatafragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.adapter.WYMCollectAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.WYMCollectsever;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:服務采购的收藏的fragment
 */

public class WYMCollect extends Fragment{

    private View view;
    /**
     * Rows currently shown; each successful response replaces it with the server's item list. The
     * click handler reads it at tap time, so taps index the latest load.
     */
    private List<WYMCollectsever.DataBean.ItemsBean> list;
    private List<String> idlist=new ArrayList<>();
    private NoScrollListView listview;
    private List<BYHShopInfoData> shoplist;
    private LoadingView loadingview;
    /**
     * Number of favorites requested from offset 0; starts at 5, is reset to 5 on pull-down and is
     * raised by 5 on pull-up.
     */
    private  int  size=5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_release_processing_,null);
        list=new ArrayList<>();
        listview= (NoScrollListView) view.findViewById(R.id.my_published_listview);
        shoplist=new ArrayList<>();
        // The list view and the loading indicator are kept for the response callback, which fills
        // the one and hides the other.
        loadingview= (LoadingView) view.findViewById(R.id.loading_loadview1);
        return view;

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load asks for five rows, matching the starting value of size; the click
        // listener is attached once here and reads list on every tap.
        operate_data(5);
        operate_listview();

    }
    /**
     * The parameter size shadows the field. Every request starts at offset 0 and asks for size
     * rows, so paging fetches the whole prefix again, e.g. after two pull-ups the request is
     * start=0&size=15.
     */
    private void operate_data(int size) {
        final PullToRefreshScrollView pt_scrollview= (PullToRefreshScrollView) view.findViewById(R.id.pt_fragment_release);
        // BOTH turns on both the pull-down and pull-up gestures; the listener that operate_scroll
        // installs handles them.
        pt_scrollview.setMode(BYHPullToRefreshBase.Mode.BOTH);
        WYMusHttpSever  musHttpSever=new WYMusHttpSever();
        // The c query parameter carries MyApplication's getResult value; the debug log below
        // leaves it out.
        String url="http://203.0.113.10/mobile/oauth/shopfavorite/"+ MyApplication.getInstance().getUserId_2()+"/list?start=0&size="+size+"&c="+MyApplication.getInstance().getResult();
        Log.d("WYMUR","http://203.0.113.10/mobile/oauth/shopfavorite/"+ MyApplication.getInstance().getUserId_2()+"/list?start=0&size="+size);
        musHttpSever.WYMCollect(getActivity(), url, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {

                // Runs on every response, with or without data, so the loading indicator is hidden
                // and any running refresh animation ends even when no rows arrive.
                loadingview.setVisibility(View.GONE);
                pt_scrollview.onRefreshComplete();
                // Installs the refresh listener again on each response; it captures this same
                // scroll view.
                operate_scroll(pt_scrollview);
                List<WYMCollectsever.DataBean.ItemsBean> mylist=new ArrayList<>();
                mylist.clear();
                WYMCollectsever wymCollectsever= (WYMCollectsever) result;
                // When data or its item list is null, the previous rows and adapter stay as they
                // were.
                if(((WYMCollectsever) result).getData()!=null) {
                    mylist=wymCollectsever.getData().getItems();
                    if(mylist!=null)
                    {
                        // Empties the old list object, which the previous adapter still holds,
                        // before the field is pointed at the new items.
                        list.clear();
                        list=mylist;
                        WYMCollectAdapter wymCollectAdapter=new WYMCollectAdapter(list,getActivity());
                        listview.setAdapter(wymCollectAdapter);
                        wymCollectAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

    }

    /**
     * A tap copies the tapped favorite's shop entity into a BYHShopInfoData and opens
     * BYHShopDetailsActivity with it under the "data" extra.
     */
    private void operate_listview() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BYHShopInfoData info=new BYHShopInfoData();
                info.setName(list.get(position).getCurrentEntity().getName());
                info.setId(list.get(position).getCurrentEntity().getId()+"");
                info.setUser_id(list.get(position).getCurrentEntity().getUser_id());
                info.setAddress(list.get(position).getCurrentEntity().getAddress());
                info.setDescription(list.get(position).getCurrentEntity().getDescription());

                info.setLogo(list.get(position).getCurrentEntity().getLogo());
                info.setStarttime(list.get(position).getCurrentEntity().getCreatetime());
                info.setEndtime(list.get(position).getCurrentEntity().getEndtime());
                info.setLat(list.get(position).getCurrentEntity().getLat());
                info.setLng(list.get(position).getCurrentEntity().getLng());

                info.setMobile_number(list.get(position).getCurrentEntity().getMobile_number());
                // Three parallel lists built from the row's service entries: index i of each holds
                // the shop id, the service type pid and the service type name of the same entry.
                // Numbers become strings by concatenation.
                ArrayList<String> idList=new ArrayList<>();
                ArrayList<String> pidList=new ArrayList<>();
                ArrayList<String> nameList=new ArrayList<>();
                for(int i=0;i<list.get(position).getSsEntityList().size();i++){
                    idList.add(list.get(position).getSsEntityList().get(i).getShop_id()+"");
                    pidList.add(list.get(position).getSsEntityList().get(i).getService_type_pid()+"");
                    nameList.add(list.get(position).getSsEntityList().get(i).getService_type_name());
                }

                info.setIdList(idList);
                info.setNameList(nameList);
                info.setPidList(pidList);
                Intent intent = new Intent(getActivity(), BYHShopDetailsActivity.class);
                intent.putExtra("data", info);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from each response, so the listener is set again after every load.
     */
    private void  operate_scroll(final PullToRefreshScrollView pt_scrollview) {
        pt_scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(true, false).setPullLabel("上拉刷新...");
                pt_scrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
                pt_scrollview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                // Pull-down starts over at five rows.
                size=5;
                operate_data(size);
            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                pt_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");
                pt_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");
                // Pull-up widens the window by five instead of asking for the next page, e.g. 5
                // becomes 10, and rows 0 to 9 are fetched and replace the list.
                size+=5;
                operate_data(size);


            }
        });
    }

}
