/*
 * Shows one category's list inside a pull-to-refresh scroll view. For type 1 it holds requirement
 * entries loaded through HXPHttpServer; for any other type it holds a shop list passed in through
 * setData. setData has to run before the view is created, because initview picks the adapter by
 * type and wraps the passed list. Loads are paged by postion and size: a refresh (upordown 2)
 * replaces the adapter's list and sets postion to size, while a load-more (upordown 1) appends and
 * moves postion forward by size. The first load runs 100 ms after the view is created. Tapping a
 * type 1 row opens HXPMissionDetailsActivity with that entry.
 */
package com.melronix.yr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.adapter.BYHMyHomeFragment_listviewAdapter;
import com.melronix.yr.adapter.HXPnearserverAdapter;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.HXPResumeData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.MsgRecive;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HXPBasicFragment extends Fragment {
	private NoScrollListView listview;
	private List<BYHSy_xuqiuliebiao_data> list_feilei1;// 主界面数据的集合
	// 获取到的参数
	private String name;// 当前类别的名字
	int type;// 当前界面的类别
	private BYHMyHomeFragment_listviewAdapter adpter;// 列表数据适配器
	private HXPnearserverAdapter serviceadpter;
	ArrayList<BYHShopInfoData> list;
	int id;
	/**
	 * Offset of the next load-more request. Only the response callback moves it, so it stays where
	 * it is until a request returns.
	 */
	int postion = 0;// 从哪个地方开始获取数据
	int size = 10;// 获取多少条数据
	LoadingView loadingView;
	PullToRefreshScrollView pullrefresh;

	/**
	 * The list starts out empty so initview can give the adapter a non-null list even if setData
	 * is never called.
	 */
	public HXPBasicFragment() {
		list_feilei1 = new ArrayList<>();

	}

	public static HXPBasicFragment newInstance(String content) {// 初始化的时候调用，参数为被加载的界面的名字
		HXPBasicFragment fragment = new HXPBasicFragment();
		Bundle args = new Bundle();
		args.putString("ARGS", content);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Keeps name, type and id and resets the stored requirement list to empty; for a type other
	 * than 1 the passed list_feilei is kept as the shop list.
	 */
	public void setData(Object list_feilei, String name, int type, int id) {// 获取到类别参数
		this.name = name;
		this.type = type;
		this.id = id;
		list_feilei1 = new ArrayList<>();
		if (type != 1) {// 服务商
			// For non-1 types, list_feilei must be an ArrayList. This cast does not check the
			// element type; a wrong element type only fails later, when an element is used.
			list = (ArrayList<BYHShopInfoData>) list_feilei;
		}

	}

	/**
	 * Returns a new list of only the entries whose name equals the given name, in their original
	 * order; an empty input gives an empty list.
	 */
	List<BYHSy_xuqiuliebiao_data> sorbyname(String name,
			List<BYHSy_xuqiuliebiao_data> list_feilei)// 根据名字获得数据
	{
		List<BYHSy_xuqiuliebiao_data> list = new ArrayList<>();
		for (BYHSy_xuqiuliebiao_data data : list_feilei) {
			if (data.getName().equals(name)) {
				list.add(data);
			}
		}

		return list;
	}

	/**
	 * source is passed to HXPHttpServer unchanged (0 for the first load, 1 for pull actions).
	 * upordown 1 appends, and any other value replaces.
	 */
	private void getdata(final int source, int position, final int size,
			final int id, final int upordown)// 获取数据
	{
		HXPHttpServer httpserver = new HXPHttpServer();
		httpserver.getData_list(source, position, size, id, new MsgRecive() {
			@Override
			public void getRsoponse(List<BYHSy_xuqiuliebiao_data> list_feilei) {
				// The loading view is hidden as soon as any response arrives.
				loadingView.setVisibility(android.view.View.GONE);

				list_feilei1 = list_feilei;// 从服务器获取到数据
				if (upordown == 1) {// 加载更多,
					adpter.addlist(list_feilei1);
					// With size 10, a refresh sets postion to 10, and each load-more that returns
					// adds another 10, giving 20, 30 and so on.
					postion += size;

				} else {// 刷新

					adpter.setlist(list_feilei1);
					postion = size;
				}

			}

			@Override
			public void getResume(List<HXPResumeData> list_resume) {

			}
		});
	}

	/**
	 * Stores in each entry the straight-line distance from the point lat2/lng2, as returned by
	 * AMapUtils.calculateLineDistance and cut to an int. Note that longitude comes first in the
	 * parameters. Each entry's lat and lng strings must parse as doubles, or Double.parseDouble
	 * throws NumberFormatException.
	 */
	public void sortbydistance(List<BYHSy_xuqiuliebiao_data> list_feilei,
			double lng2, double lat2) {
		for (int i = 0; i < list_feilei.size(); i++) {
			LatLng latLng1 = new LatLng(Double.parseDouble(list_feilei.get(i)
					.getLat()), Double.parseDouble(list_feilei.get(i).getLng()));
			LatLng latLng2 = new LatLng(lat2, lng2);
			int distance = (int) AMapUtils.calculateLineDistance(latLng1,
					latLng2);
			list_feilei.get(i).setDistance(distance);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hxpasicfragment, container,
				false);

		initview(view);// 初始化控件

		// The first load is posted 100 ms later on a Handler for the current thread. postion is
		// read when it runs, and it is still 0 then.
		new Handler().postDelayed(new Runnable() {// 延迟获取数据
					@Override
					public void run() {

						getdata(0, postion, size, id, 2);
					}

				}, 100);

		initListener();// 初始化监听器
		return view;

	}

	void initListener() {// 初始化监听器
		pullrefresh
				.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {// 下拉刷新

						pullrefresh.getLoadingLayoutProxy(true, false)
								.setPullLabel("下拉刷新...");
						pullrefresh.getLoadingLayoutProxy(true, false)
								.setRefreshingLabel("正在刷新...");
						pullrefresh.getLoadingLayoutProxy(true, false)
								.setReleaseLabel("松开即可刷新...");
						// Pull-down reloads from offset 0 in replace mode.
						getdata(1, 0, size, id, 2);

						adpter.notifyDataSetChanged();
						pullrefresh.onRefreshComplete();

					}

					@Override
					public void onPullUpToRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {

						pullrefresh.getLoadingLayoutProxy(false, true)
								.setPullLabel("上拉加载更多...");
						pullrefresh.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel("正在加载...");
						pullrefresh.getLoadingLayoutProxy(false, true)
								.setReleaseLabel("松开即可加载...");
						// Pull-up asks for the next page, starting at postion, in append mode.
						getdata(1, postion, size, id, 1);

						adpter.notifyDataSetChanged();
						pullrefresh.onRefreshComplete();

					}

				});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 注册监听器
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only requirement lists (type 1) open a detail screen; the clicked entry
						// is passed as a Serializable extra under "data".
						if (type == 1) {
							Intent intent = new Intent(getActivity(),
									HXPMissionDetailsActivity.class);
							intent.putExtra("data",
									(Serializable) adpter.getlist()
											.get(position));
							startActivity(intent);

						}

					}
				});

	}

	void initview(View view) {// 初始化控件
		listview = (NoScrollListView) view.findViewById(R.id.list_basic_fragment);
		pullrefresh = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefresh_baseic);
		pullrefresh.setMode(BYHPullToRefreshBase.Mode.BOTH);
		loadingView = (LoadingView) view.findViewById(R.id.basicfragment_loadview);
		adpter = new BYHMyHomeFragment_listviewAdapter(getActivity(),
				list_feilei1);
		listview.setAdapter(adpter);
		// For non-1 types the shop adapter takes the place of the one set just above, so the list
		// shows serviceadpter.
		if (type != 1) {// 服务商
			serviceadpter = new HXPnearserverAdapter(getActivity(), list);
			listview.setAdapter(serviceadpter);
		}

	}

	/**
	 * Reloads in replace mode starting from the first page.
	 */
	public void refreshData() {// 提供方法使其他类可以刷新此界面
		Toast.makeText(getActivity(), "aaa", Toast.LENGTH_SHORT).show();
		getdata(1, 0, size, id, 2);
		adpter.notifyDataSetChanged();

	}
}
