/*
 * Runs a keyword search for shops and shows the matches in a pull-to-refresh list, paging ten
 * items at a time. onCreateView reads the search text from the arguments of the fragment tagged
 * "getContent" and turns it into a comma-separated keyword string. It then asks getData for the
 * first page. getData sends an asynchronous GET and, on success, turns each returned item into a
 * BYHShopInfoData, appends it to totallist (the list given to the adapter) and reports the
 * server's total count to the host activity through the GetTotalItemNum callback set in onAttach.
 * Pulling down clears the list and fetches the first page again; pulling up requests the next page
 * while totallist is shorter than maxSize.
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
import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.adapter.BYHSyClassifyFjfwsAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.BYHSpaceToComma;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//这个公司的关键字模糊查询
public class BYHSearchCompanyFragment extends Fragment {

	private PullToRefreshScrollView pullToRefreshScrollView;
	private BYHSyClassifyFjfwsAdapter adapter;
	private NoScrollListView listview;
	/**
	 * Offset of the next page: set to totallist.size() before loading more, and reset to 0 after a
	 * pull-down refresh.
	 */
	private int start = 0;
	/**
	 * Page size for load-more requests; the first request and pull-down refreshes pass 10
	 * directly.
	 */
	private int size = 10;
	private View view;
	/**
	 * Total match count from the latest successful response. It stays 0 until the first response
	 * arrives, so a pull-up before then takes the no-more-data branch.
	 */
	private int maxSize;
	/**
	 * Every shop loaded so far, in display order; list row positions index straight into it.
	 */
	private List<BYHShopInfoData> totallist;
	/**
	 * Normalised keyword string, kept so that refresh and load-more reuse the same query.
	 */
	private String content;
	/**
	 * Host activity cast in onAttach; it receives totalItemNum after each successful response.
	 */
	private GetTotalItemNum mCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);
		initView();
		// The fragment tagged "getContent" must already be added and carry a "content" argument,
		// or this call chain throws NullPointerException.
		String conString = getFragmentManager()
				.findFragmentByTag("getContent").getArguments()
				.getString("content");
		content = new BYHSpaceToComma().SpaceToComma(conString);
		// After BYHSpaceToComma, at most one leading and one trailing comma are removed: ",a,b,"
		// becomes "a,b,", then "a,b".
		if (content.startsWith(",")) {
			content = content.substring(1, content.length());
		}
		if (content.endsWith(",")) {
			content = content.substring(0, (content.length() - 1));
		}
		Log.i("content", content);
		// First page: offset 0, ten items.
		getData(content, 0, 10);

		pullToRefreshScrollView
				.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {
						// Header branch (pull-down): the list is emptied first, and rows come back
						// only when the new request's onSuccess appends them.
						if (refreshView.isShownHeader()) {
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

							totallist.clear();
							getData(content, 0, 10);
							adapter.notifyDataSetChanged();

							pullToRefreshScrollView.onRefreshComplete();
							start = 0; // 刷新后，从0显示
						}

						// Footer branch (pull-up): the next offset is the number already loaded.
						// With 25 matches and 10 loaded, start becomes 10; once all 25 are loaded,
						// the else branch shows the no-more-data label.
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
						// Ends the refresh indicator for either branch right away, without waiting
						// for the request to finish.
						pullToRefreshScrollView.onRefreshComplete();

					}
				});
		// 点击进入公司详情
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						BYHShopDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The clicked position indexes totallist; the shop is passed to the details screen
				// under "data", and the cast throws ClassCastException if the bean is not
				// Serializable.
				bundle.putSerializable("data", (Serializable) totallist.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		return view;
	}

	// 初始化listview和适配器
	private void initView() {
		// Must run after view is inflated, because every lookup below searches inside it.
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
		listview = (NoScrollListView) view
				.findViewById(R.id.frgment_sy_classify_no_listview);

		pullToRefreshScrollView.setMode(BYHPullToRefreshBase.Mode.BOTH);// 下拉刷新 上拉加载
		totallist = new ArrayList<BYHShopInfoData>();
		adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);

		// The last-updated label uses the current date and time in abbreviated form.
		String str = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间：" + str);
		adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
		listview.setAdapter(adapter);
	}

	private void getData(String content, int start, int size) {

		// Carries the offset, the page size, the URL-encoded keywords and a "c" value from
		// MyApplication.getResult(). Encoding turns a keyword string such as "a,b" into "a%2Cb",
		// so commas and non-ASCII text cannot break the query string.
		String searchUrl = "http://203.0.113.1/mobile/"
				+ "oauth/shop/front/shop/fuzzyquery?start=" + start + "&size="
				+ size + "&keywords=" + encodeQueryValue(content) + "&c="
				+ MyApplication.getInstance().getResult();

		MyApplication.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, searchUrl,
						new RequestCallBack<String>() {

							// On failure the list, maxSize and the host callback are all left
							// untouched.
							@Override
							public void onFailure(HttpException error,
									String msg) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {

								String result = info.result;

								JSONObject jsonObject = JSON.parseObject(result);
								JSONObject data = jsonObject
										.getJSONObject("data");
								// Updated on every page; fastjson's getIntValue yields 0 when the
								// key is absent.
								maxSize = data.getIntValue("totalItemNum");
								
								mCallBack.getTotalItemNum(maxSize);
								JSONArray items = data.getJSONArray("items");

								// A missing items array appends nothing and skips the adapter
								// notification.
								if (items != null) {
									for (int i = 0; i < items.size(); i++) {
										BYHShopInfoData shopInfoData = new BYHShopInfoData();
										JSONObject key = items.getJSONObject(i);
										// 获得currentEntity的值
										JSONObject currentEntity = key
												.getJSONObject("currentEntity");
										// Each field is copied only when present, so the bean's
										// setters are never called with null.
										if (currentEntity.getString("user_id") != null) {
											String user_id = currentEntity
													.getString("user_id");
											shopInfoData.setUser_id(user_id);
										}
										if (currentEntity.getString("name") != null) {
											String name = currentEntity
													.getString("name");
											shopInfoData.setName(name);
										}
										if (currentEntity.getString("logo") != null) {
											String logo = currentEntity
													.getString("logo");
											shopInfoData.setLogo(logo);
										}
										if (currentEntity.getString("address") != null) {
											String address = currentEntity
													.getString("address");
											shopInfoData.setAddress(address);
										}
										if (currentEntity
												.getString("mobile_number") != null) {
											String mobile_number = currentEntity
													.getString("mobile_number");
											shopInfoData
													.setMobile_number(mobile_number);
										}
										if (currentEntity
												.getString("service_day") != null) {
											String service_day = currentEntity
													.getString("service_day");
											shopInfoData
													.setService_day(service_day);
										}
										if (currentEntity
												.getString("starttime") != null) {
											String starttime = currentEntity
													.getString("starttime");
											shopInfoData
													.setStarttime(starttime);
										}
										if (currentEntity
												.getString("endtime") != null) {
											String endtime = currentEntity
													.getString("endtime");
											shopInfoData.setEndtime(endtime);
										}
										if (currentEntity
												.getString("description") != null) {
											String des = currentEntity
													.getString("description");
											shopInfoData.setDescription(des);
										}
										if (currentEntity.getString("lat") != null) {
											String lat = currentEntity
													.getString("lat");
											shopInfoData.setLat(lat);
										}
										if (currentEntity.getString("lng") != null) {
											String lng = currentEntity
													.getString("lng");
											shopInfoData.setLng(lng);
										}
										if (currentEntity.getString("id") != null) {
											String id = currentEntity
													.getString("id");
											shopInfoData.setId(id);
										}

										// This local count shadows the paging field size. If
										// ssEntityList is missing or empty, the shop gets none of
										// the service-type lists.
										int size = 0;
										// 获取ssEntityList的值
										JSONArray ssEntityList = key
												.getJSONArray("ssEntityList");
										if (key.getJSONArray("ssEntityList") != null) {
											size = ssEntityList.size();
										}

										if (size > 0) {
											ArrayList<String> idList = new ArrayList<String>();
											ArrayList<String> pidList = new ArrayList<String>();
											ArrayList<String> nameList = new ArrayList<String>();
											List<BYHShopTypeData> shopTypeDatas = new ArrayList<BYHShopTypeData>();
											for (int j = 0; j < ssEntityList
													.size(); j++) {
												JSONObject keyj = ssEntityList
														.getJSONObject(j);
												// The three string lists each skip null values on
												// their own, so their lengths can differ from each
												// other. shopTypeDatas gets one entry per element,
												// nulls included.
												if (keyj.getString("service_type_id") != null) {
													String service_type_id = keyj
															.getString("service_type_id");
													idList.add(service_type_id);
												}
												if (keyj.getString("service_type_pid") != null) {
													String service_type_pid = keyj
															.getString("service_type_pid");
													pidList.add(service_type_pid);
												}
												if (keyj.getString("service_type_name") != null) {
													String service_type_name = keyj
															.getString("service_type_name");
													nameList.add(service_type_name);
												}
												BYHShopTypeData shopTypeData = new BYHShopTypeData();
												shopTypeData.setId(keyj
														.getString("service_type_id"));
												shopTypeData.setPid(keyj
														.getString("service_type_pid"));
												shopTypeData.setName(keyj
														.getString("service_type_name"));
												shopTypeDatas
														.add(shopTypeData);
											}
											shopInfoData.setIdList(idList);
											shopInfoData.setPidList(pidList);
											shopInfoData.setNameList(nameList);

											shopInfoData
													.setSsEntityList(shopTypeDatas);
										}

										// Appended after earlier pages, in the server's order.
										totallist.add(shopInfoData);
									}
									
									adapter.notifyDataSetChanged();
								}
							}
						});
	}
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is wrapped
	 * rather than declared.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	//获取回调接口
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement GetTotalItemNum; otherwise this cast throws
		// ClassCastException when the fragment attaches.
		super.onAttach(activity);
		if(activity != null){
			this.mCallBack = (GetTotalItemNum) activity;
		}
		
	}

}
