/*
 * Runs a keyword search for posted requirements and lists the matches in a pull-to-refresh view,
 * ten per page. onCreateView takes the search text from the fragment tagged "getContent",
 * normalises it to comma-separated keywords and requests the first page. getData sends an
 * asynchronous GET, builds a BYHSy_xuqiuliebiao_data for each item and appends it to totallist,
 * the list given to the adapter. It also reports the total count to the host activity through
 * GetTotalItemNum, sending 0 when the request fails or the response has no data object. Pull-down
 * starts over from offset 0; pull-up fetches from the current list length until maxSize is
 * reached.
 */
package com.melronix.yr.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.Interface.GetTotalItemNum;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.adapter.BYHMyHomeFragment_listviewAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.BYHSpaceToComma;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//我要找订单
public class BYHSearchOrderFragment extends Fragment {

	private View view;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private BYHMyHomeFragment_listviewAdapter adapter;
	private NoScrollListView listview;
	/**
	 * Offset of the next page: set to totallist.size() before loading more, and reset to 0 after a
	 * refresh.
	 */
	private int start = 0;
	/**
	 * Page size for load-more requests; the initial and refresh requests pass 10 directly.
	 */
	private int size = 10;

	private List<BYHSy_xuqiuliebiao_data> totallist; // 获取的所有需求数据
	/**
	 * Total match count from the latest response with data. Compared with totallist.size() to
	 * decide whether another page exists.
	 */
	private int maxSize = 0;
	private String content;
	private GetTotalItemNum mCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);

		initView();
		// The fragment tagged "getContent" must be present and carry a "content" argument, or this
		// chain throws NullPointerException.
		String conString = getFragmentManager()
				.findFragmentByTag("getContent").getArguments()
				.getString("content");
		content = new BYHSpaceToComma().SpaceToComma(conString);
		// Strips at most one leading and one trailing comma, so ",x," becomes "x".
		if (content.startsWith(",")) {
			content = content.substring(1, content.length());
		}
		if (content.endsWith(",")) {
			content = content.substring(0, (content.length() - 1));
		}
		Log.i("content", content);
		getData(content, 0, 10);

		pullToRefreshScrollView
				.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {
						// Pull-down: the list is emptied before the request, and rows reappear
						// only when onSuccess appends the new first page.
						if (refreshView.isShownHeader()) {
							totallist.clear();
							pullToRefreshScrollView
									.getLoadingLayoutProxy()
									.setPullLabel(
											"下拉刷新...");
							pullToRefreshScrollView
									.getLoadingLayoutProxy()
									.setRefreshingLabel(
											"刷新中，请等候...");
							pullToRefreshScrollView
									.getLoadingLayoutProxy()
									.setReleaseLabel(
											"松开以刷新");

							getData(content, 0, 10);
							adapter.notifyDataSetChanged();
							/**
							 * Call onRefreshComplete when the list has been
							 * refreshed.
							 */
							pullToRefreshScrollView.onRefreshComplete();
							start = 0; // 刷新后，从0显示
						}

						// Pull-up: for example, with maxSize 23 and 20 loaded, start becomes 20
						// and the server returns the last 3. At 23 the no-more-data label is shown
						// instead.
						if (refreshView.isShownFooter()) {
							if (totallist.size() < maxSize) {

								start = totallist.size();

								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setPullLabel(
												"上拉加载更多...");
								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setRefreshingLabel(
												"加载中，请等候...");
								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setReleaseLabel(
												"松开以加载");
								getData(content, start, size);
								adapter.notifyDataSetChanged();
							} else {

								pullToRefreshScrollView.getLoadingLayoutProxy()
										.setPullLabel("没有更多数据了");
							}
						}
						// Runs for both branches, so the indicator stops before the request
						// returns.
						pullToRefreshScrollView.onRefreshComplete();
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						HXPMissionDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The row position indexes totallist, and the item travels to the details screen
				// under "data".
				bundle.putSerializable("data", (Serializable) totallist.get(position));
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		return view;
	}
	//模糊查询
	private void getData(String content, int start, int size) {
		// The keywords go in the "q" parameter, URL-encoded, along with the paging offset and
		// size.
		String searchUrl = "http://203.0.113.1/"
				+ "client/front/require/fuzzyquery?start=" + start + "&size="
				+ size + "&q=" + encodeQueryValue(content);
		
		MyApplication.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, searchUrl,

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the host is told there are 0 results; already loaded rows
						// stay in the list.
						mCallBack.getTotalItemNum(0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						String data = info.result;
						JSONObject jsonObject = JSON.parseObject(data);

						JSONObject data1 = jsonObject
									.getJSONObject("data");
							// A response without a data object also reports 0 and adds no rows.
							if (data1 == null) {
								mCallBack.getTotalItemNum(0);
							} else {
								maxSize = data1.getIntValue("totalItemNum");
								mCallBack.getTotalItemNum(maxSize);
								JSONArray array = data1
										.getJSONArray("items");

								// The loop tests for a null items array, so a response without
								// items still reaches the adapter notification.
								for (int i = 0; array != null && i < array.size(); i++) {
									BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data = new BYHSy_xuqiuliebiao_data();
									JSONObject jsonObject2 = array
											.getJSONObject(i);
									JSONObject requireEntity = jsonObject2
											.getJSONObject("requireEntity");

									// regionName is read from the item itself; most other fields
									// come from its nested requireEntity object.
									if (jsonObject2.getString("regionName") != null) {
										String regionName = jsonObject2
												.getString("regionName");
								
										sy_xuqiuliebiao_data
												.setRegionName(regionName);
									}
									if (requireEntity.getString("user_id") != null) {
										String userid = requireEntity
												.getString("user_id");

										sy_xuqiuliebiao_data.setUserid(userid);
									}
									if (requireEntity.getString("createtime") != null) {
										String createtime = requireEntity
												.getString("createtime");

										sy_xuqiuliebiao_data
												.setCreatetime(createtime);
									}
									if (requireEntity.getString("title") != null) {
										String title = requireEntity
												.getString("title");

										sy_xuqiuliebiao_data.setTitle(title);
									}
									if (requireEntity.getString("price") != null) {
										String price = requireEntity
												.getString("price");

										sy_xuqiuliebiao_data.setPrice(price);
									}
									if (requireEntity.getString("abstracts") != null) {
										String abstracts = requireEntity
												.getString("abstracts");

										sy_xuqiuliebiao_data
												.setAbstracts(abstracts);
									}
									if (requireEntity.getString("address") != null) {
										String address = requireEntity
												.getString("address");

										sy_xuqiuliebiao_data.setAddress(address);
									}
									if (requireEntity.getString("lng") != null) {
										String lng = requireEntity
												.getString("lng");

										sy_xuqiuliebiao_data.setLng(lng);
									}

									if (requireEntity.getString("lat") != null) {
										String lat = requireEntity
												.getString("lat");

										sy_xuqiuliebiao_data.setLat(lat);
									}

									if (requireEntity.getString("id") != null) {
										String id = requireEntity
												.getString("id");
										sy_xuqiuliebiao_data.setId(id);
									}

									// The service type supplies the display name and the fallback
									// image below.
									JSONObject serviceTypeEntity = jsonObject2
											.getJSONObject("serviceTypeEntity");

									if (serviceTypeEntity.getString("name") != null) {
										String name = serviceTypeEntity
												.getString("name");

										sy_xuqiuliebiao_data.setName(name);
									}
									// 获取图片
									if (requireEntity
											.getString("coverimagename") == null) {
										String imagepath = serviceTypeEntity
												.getString("imagepath");
										sy_xuqiuliebiao_data
												.setImagepath(imagepath);
									} else {
										String coverimagename = requireEntity
												.getString("coverimagename");
										sy_xuqiuliebiao_data
												.setImagepath(coverimagename);
									}
									// Appended after earlier pages, in the server's order.
									totallist.add(sy_xuqiuliebiao_data);
								}

								adapter.notifyDataSetChanged();
							}

						
					}
				});
	}

	/**
	 * Must run after view is inflated; it also stamps the last-updated label with the current date
	 * and time.
	 */
	private void initView() {
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
		listview = (NoScrollListView) view
				.findViewById(R.id.frgment_sy_classify_no_listview);

		pullToRefreshScrollView.setMode(BYHPullToRefreshBase.Mode.BOTH);// 下拉刷新 上拉加载
		totallist = new ArrayList<BYHSy_xuqiuliebiao_data>();
		adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(),
				totallist);

		String str = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间：" + str);
		adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(),
				totallist);
		listview.setAdapter(adapter);

	}

	/**
	 * UTF-8 support is guaranteed on every Java platform, so the checked exception is wrapped
	 * instead of declared.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 获取回调接口
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement GetTotalItemNum; otherwise the cast below throws
		// ClassCastException.
		super.onAttach(activity);

		if (activity != null) {
			this.mCallBack = (GetTotalItemNum) activity;
		}
	}

}
