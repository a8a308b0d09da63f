/*
 * Runs a paged fuzzy shop search and shows the results in a pull-to-refresh list; tapping a row
 * opens the shop's details screen. The search text comes from the arguments of the fragment tagged
 * "getContent". onAttach stores the host activity as the count callback, and onCreateView builds
 * the views, normalises the text and asks for the first page. getData sends an asynchronous GET,
 * parses each returned shop into a BYHShopInfoData, appends it to totallist (the list the adapter
 * shows) and reports the server's total to the host. A header pull clears the list and reloads
 * from offset 0, and a footer pull asks for the next page while fewer than maxSize shops are
 * loaded.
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
import com.melronix.yr.activity.PJShopDetailsActivity;
import com.melronix.yr.adapter.BYHSyClassifyFjfwsAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.bean.PJSkilsService;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.BYHSpaceToComma;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BYHSearchSerciveFragment extends Fragment {

	private PullToRefreshScrollView pullToRefreshScrollView;
	private NoScrollListView listview;

	private View view;
	/**
	 * Holds the shops loaded so far, across pages; the adapter is built on this same instance, so
	 * appending to it and then calling notifyDataSetChanged updates the list, and the item click
	 * handler looks shops up here by position.
	 */
	private List<BYHShopInfoData> totallist;
	private BYHSyClassifyFjfwsAdapter adapter;
	/**
	 * Offset of the last page whose response arrived; it is set in onSuccess from the offset that
	 * request used, and a footer pull asks for start + 10.
	 */
	private int start = 0;
	/**
	 * Page size for load-more requests only; the first load and header refreshes pass 10 directly.
	 */
	private int size = 10;
	/**
	 * Server total from the last successful response; it starts at 0, so a footer pull loads
	 * nothing more until a first page has arrived.
	 */
	private int maxSize = 0;

	private String content;
	/**
	 * Host activity, set in onAttach; it receives the total item count, or 0 when a request fails
	 * or returns no "data" object.
	 */
	private GetTotalItemNum mCallBack;

	/**
	 * initView must run before getData and before the listeners are attached, because the request
	 * callback appends to totallist and notifies the adapter that initView creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);

		initView();

		// Precondition: a fragment tagged "getContent" must be registered and carry a "content"
		// argument, or this chain fails before any request is sent.
		String conString = getFragmentManager()
				.findFragmentByTag("getContent")
				.getArguments().getString("content");

		// 搜索内容(转为逗号)
		content = new BYHSpaceToComma().SpaceToComma(conString);
		// One comma is stripped from each end of the converted text, so ",tea,shop," becomes
		// "tea,shop"; a doubled comma at either end keeps one of its commas.
		if (content.startsWith(",")) {
			content = content.substring(1, content.length());
		}
		if (content.endsWith(",")) {
			content = content.substring(0, content.length() - 1);
		}
		Log.i("content", content);
		getData(content, 0, 10);

		pullToRefreshScrollView
				.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {
						// Header pull: the list is cleared before the request, so the reloaded
						// first page replaces the shown rows instead of being appended after them.
						if (refreshView.isShownHeader()) {
							totallist.clear();
							pullToRefreshScrollView
									.getLoadingLayoutProxy()
									.setPullLabel(
											"\u4e0b\u62c9\u5237\u65b0...");
							pullToRefreshScrollView
									.getLoadingLayoutProxy()
									.setRefreshingLabel(
											"\u5237\u65b0\u4e2d\uff0c\u8bf7\u7b49\u5019...");
							pullToRefreshScrollView
									.getLoadingLayoutProxy()
									.setReleaseLabel(
											"\u677e\u5f00\u4ee5\u5237\u65b0");

							getData(content, 0, 10); // 重新获取10条内容
							adapter.notifyDataSetChanged();

							start = 0;
						}
						if (refreshView.isShownFooter()) {

							// With maxSize 25 and 20 shops loaded, the next page is requested;
							// once 25 are loaded, only the pull label is changed and nothing is
							// requested.
							if (totallist.size() < maxSize) {

								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setPullLabel(
												"\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a...");
								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setRefreshingLabel(
												"\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5019...");
								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setReleaseLabel(
												"\u677e\u5f00\u4ee5\u52a0\u8f7d");

								// The request is asynchronous, so this notify runs before any new
								// rows exist; the rows appear when the callback appends them and
								// notifies again.
								getData(content, start + 10, size);
								adapter.notifyDataSetChanged();
							} else {
								pullToRefreshScrollView
										.getLoadingLayoutProxy()
										.setPullLabel(
												"\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
							}

						}
						// The refresh indicator is closed right away, without waiting for the
						// network response.
						pullToRefreshScrollView.onRefreshComplete();
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The shop at the tapped position is passed to the details activity under the key
				// "data"; this cast requires BYHShopInfoData to be Serializable.
				Intent intent = new Intent(getActivity(),
						PJShopDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", (Serializable) totallist.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		return view;
	}

	// 根据搜索内容查询
	private void getData(String content, int start, int size) {

		// 搜索内容需编码后放入查询参数
		String query;
		// Encoding makes the comma-separated text safe as a query value, for example "tea,shop"
		// becomes "tea%2Cshop".
		try {
			query = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			query = content;
		}
		// The offset is captured so that onSuccess can record which page this response belongs to;
		// a failed request leaves the field start unchanged, so the next footer pull asks for the
		// same page again.
		final int requestStart = start;
		final String searchUrl = "http://203.0.113.10/mobile/oauth/shop/front/shop/fuzzyquery"
				+ "?start="
				+ start
				+ "&size="
				+ size
				+ "&queryString=" + query + "&c=" + MyApplication.getInstance().getResult();
		MyApplication.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, searchUrl, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the host is told 0, while totallist and maxSize keep their
						// current values.
						mCallBack.getTotalItemNum(0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("url", searchUrl);
						String data = arg0.result;
						JSONObject jsonObject = JSON.parseObject(data);

						JSONObject dataObj = jsonObject.getJSONObject("data");
						// A response without a "data" object counts as no results for the host,
						// but the loaded list and maxSize are left as they were.
						if (dataObj == null) {
							mCallBack.getTotalItemNum(0);
						} else {
							// fastjson's getIntValue returns 0 when "totalItemNum" is absent,
							// which also stops any further footer loads.
							maxSize = dataObj.getIntValue("totalItemNum");
							BYHSearchSerciveFragment.this.start = requestStart;
							mCallBack.getTotalItemNum(maxSize); // 反馈数值给Activity

							JSONArray items = dataObj.getJSONArray("items");
							if (items != null) {
								if (items.size() == 0) {

								}

								for (int i = 0; i < items.size(); i++) {
									BYHShopInfoData shopInfoData = new BYHShopInfoData();
									JSONObject item = items.getJSONObject(i);

									// 内部数据
									JSONObject currentEntity = item
											.getJSONObject("currentEntity");

									// 用户id
									if (currentEntity.getString("user_id") != null) {
										String user_id = currentEntity
												.getString("user_id");
										shopInfoData.setUser_id(user_id);
									}

									// 店名
									if (currentEntity.getString("name") != null) {
										String name = currentEntity
												.getString("name");
										shopInfoData.setName(name);
									}

									// 头像
									if (currentEntity.getString("logo") != null) {
										String logo = currentEntity
												.getString("logo");
										shopInfoData.setLogo(logo);
									}

									// 地址
									if (currentEntity.getString("address") != null) {
										String address = currentEntity
												.getString("address");
										shopInfoData.setAddress(address);
									}

									// 手机号
									if (currentEntity
											.getString("mobile_number") != null) {
										String mobile_number = currentEntity
												.getString("mobile_number");
										shopInfoData
												.setMobile_number(mobile_number);
									}
									// 星期
									if (currentEntity.getString("service_day") != null) {
										String service_day = currentEntity
												.getString("service_day");
										shopInfoData.setService_day(service_day);
									}
									// 开始营业的时间
									if (currentEntity.getString("starttime") != null) {
										String starttime = currentEntity
												.getString("starttime");
										shopInfoData.setStarttime(starttime);
									}
									// 停止营业的时间
									if (currentEntity.getString("endtime") != null) {
										String endtime = currentEntity
												.getString("endtime");
										shopInfoData.setEndtime(endtime);
									}

									// 店铺简介
									if (currentEntity.getString("description") != null) {
										String des = currentEntity
												.getString("description");
										shopInfoData.setDescription(des);
									}

									// 这家店的纬度
									if (currentEntity.getString("lat") != null) {
										String lat = currentEntity
												.getString("lat");
										shopInfoData.setLat(lat);
									} else {
										shopInfoData.setLat("0");
									}

									// 这家店的经度
									if (currentEntity.getString("lng") != null) {
										String lng = currentEntity
												.getString("lng");
										shopInfoData.setLng(lng);
									} else {
										shopInfoData.setLng("0");
									}
									// id
									if (currentEntity.getString("id") != null) {
										String id = currentEntity
												.getString("id");
										shopInfoData.setId(id);
									}

									JSONArray ssEntityList = item
											.getJSONArray("ssEntityList");

									// The service lists are set only when the shop has at least
									// one bound service; otherwise they keep the bean's defaults.
									if (ssEntityList.size() > 0) {

										// 绑定服务的类型id集合
										ArrayList<String> idList = new ArrayList<String>();
										// 绑定服务的类型pid集合
										ArrayList<String> pidList = new ArrayList<String>();

										ArrayList<String> nameList = new ArrayList<String>();
										List<PJSkilsService> skilsList = new ArrayList<PJSkilsService>();
										List<BYHShopTypeData> shopTypeDatas = new ArrayList<BYHShopTypeData>();

										// idList, pidList and nameList get an entry only when
										// their field is present, while skilsList and
										// shopTypeDatas get one entry per service, so their
										// indices need not line up.
										for (int j = 0; j < ssEntityList.size(); j++) {
											JSONObject serviceItem = ssEntityList
													.getJSONObject(j);
											PJSkilsService skilsService = new PJSkilsService();

											// 服务类型id
											if (serviceItem
													.getString("service_type_id") != null) {
												String service_type_id = serviceItem
														.getString("service_type_id");
												idList.add(service_type_id);
											}
											// 服务类型pid
											if (serviceItem
													.getString("service_type_pid") != null) {
												String service_type_pid = serviceItem
														.getString("service_type_pid");
												pidList.add(service_type_pid);
											}
											// 服务类型名字
											if (serviceItem
													.getString("service_type_name") != null) {
												String service_type_name = serviceItem
														.getString("service_type_name");
												nameList.add(service_type_name);
												skilsService
														.setService_type_name(service_type_name);
											}
											// 价格
											if (serviceItem.getString("price") != null) {
												skilsService
														.setPrice(serviceItem
																.getString("price"));
											} else {
												// A service with no price gets "29".
												skilsService.setPrice("29");
											}

											skilsList.add(skilsService);

											// Unlike the lists above, shopTypeData takes all three
											// fields unconditionally, so any of them is null when
											// absent.
											BYHShopTypeData shopTypeData = new BYHShopTypeData();

											// id
											shopTypeData
													.setId(serviceItem
															.getString("service_type_id"));
											// pid
											shopTypeData
													.setPid(serviceItem
															.getString("service_type_pid"));
											// 名称
											shopTypeData
													.setName(serviceItem
															.getString("service_type_name"));

											shopTypeDatas.add(shopTypeData);
										}

										shopInfoData.setIdList(idList);
										shopInfoData.setPidList(pidList);
										shopInfoData.setNameList(nameList);
										shopInfoData
												.setSsEntityList(shopTypeDatas);
										shopInfoData.setSkilsList(skilsList);
									}

									// Shops are appended in the order they arrive, so pages are
									// joined in the order their responses come back.
									totallist.add(shopInfoData);
								}
							}
							// Runs once after the whole response has been appended, and also when
							// "items" is null.
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Binds the two views, enables pulling from both the header and the footer, and binds the
	 * adapter to totallist.
	 */
	private void initView() {
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
		listview = (NoScrollListView) view
				.findViewById(R.id.frgment_sy_classify_no_listview);

		pullToRefreshScrollView.setMode(BYHPullToRefreshBase.Mode.BOTH);

		totallist = new ArrayList<BYHShopInfoData>();
		adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);

		// The last-updated label shows the time when the view was created, with abbreviated date
		// and time parts.
		String str = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"\u6700\u540e\u66f4\u65b0\u65f6\u95f4\uff1a" + str);

		adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
		listview.setAdapter(adapter);
	}

	/**
	 * The host activity must implement GetTotalItemNum; otherwise this cast throws
	 * ClassCastException when the fragment is attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			mCallBack = (GetTotalItemNum) activity;
		}
	}

}
