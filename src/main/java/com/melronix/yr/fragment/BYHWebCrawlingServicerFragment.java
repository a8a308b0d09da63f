/*
 * Shows a pull-to-refresh list of shop entries for one service type id, loaded as JSON by HTTP GET
 * and also copied into ACache so the list can be rebuilt offline. onCreateView takes the id from
 * the "ARGS" argument or, failing that, from the "id" argument of the fragment tagged "getid",
 * then calls getData for 10 entries. getData builds the request URL from the id, the cached city
 * code and location values held by MyApplication. When online, onSuccess fills totallist and
 * caches each item; when offline, the list is rebuilt from those cached items. Pulling down
 * reloads 10 entries and pulling up asks for size+10, always from start 0, so every successful
 * load replaces the whole list.
 */
package com.melronix.yr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHWebCrawlingServicerAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHWebCrawlingServicerData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.IsNetworkAvailable;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class BYHWebCrawlingServicerFragment extends Fragment {
	// 网络商家列表碎片，从标签为getid的碎片参数里取出id，然后根据id加载数据
	private View view;
	/**
	 * Service type id sent as service_type_pid; it is set once in onCreateView and reused by both
	 * refresh directions.
	 */
	private String id;
	private List<BYHWebCrawlingServicerData> totallist;// 总集合
	private ImageView noResult;// 没有结果时显示的图片
	private PullToRefreshScrollView pullToRefreshListView;
	private NoScrollListView nolistview;
	private BYHWebCrawlingServicerAdapter adapter;
	/**
	 * Number of entries asked for in the last load: it starts at 10, grows by 10 on each pull-up
	 * and goes back to 10 on pull-down. Because requests always begin at 0, two pull-ups give size
	 * 30 and ask the server for entries 0 to 29.
	 */
	private int size = 10;

	/**
	 * The content is stored under "ARGS", which onCreateView reads first as the service type id.
	 */
	public static BYHWebCrawlingServicerFragment newInstance(String content) {
		BYHWebCrawlingServicerFragment fragment = new BYHWebCrawlingServicerFragment();
		Bundle args = new Bundle();
		args.putString("ARGS", content);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);
		initView();// 初始化控件，初始化adapter，设置适配器
		// The argument is read only while id is still null, so a recreated view keeps the id it
		// already has.
		if (id == null && getArguments() != null) id = getArguments().getString("ARGS");
		if (id == null) {// 如果id为空
			// Fallback when no "ARGS" was given: the id is read under key "id" from the arguments
			// of the fragment tagged "getid".
			id = getFragmentManager().findFragmentByTag("getid").getArguments()
					.getString("id");// 则从标签为getid的碎片参数里取出id
		}
		getData(id, 10);// 根据id请求数据

		Log.i("id", id);// 打印id
		pullToRefreshListView
				.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {
						// One listener handles both directions: isShownHeader marks a pull-down
						// and isShownFooter marks a pull-up.
						if (refreshView.isShownHeader()) {
							// 下拉刷新：首先判断如果adapter压根没有数据且没联网，则弹泡泡提示没有数据
							if (adapter.getCount() == 0 && !new IsNetworkAvailable().isNetworkAvailable()) {
								Toast.makeText(
										MyApplication.getInstance()
												.getApplicationContext(),
										"还没有数据哦，请刷新后重试一下~",
										Toast.LENGTH_LONG).show();
								pullToRefreshListView.onRefreshComplete();// 结束刷新
								return;

							} else {

								// 如果有数据的话要判断一下是不是联网了如果手机没联网则弹泡泡提示
								if (new IsNetworkAvailable()
										.isNetworkAvailable()) {

									// When online, getData only starts an asynchronous request, so
									// the list changes later in onSuccess; the notify and
									// onRefreshComplete calls below run straight away.
									getData(id, 10);// 根据id在请求一次数据
									adapter.notifyDataSetChanged();// 刷新数据
									pullToRefreshListView.onRefreshComplete();// 结束刷新

									size = 10;// 下拉刷新重置size

								} else {
									Toast.makeText(
											MyApplication.getInstance()
													.getApplicationContext(),
											"您没有连接网络，请检查网络后重试~",
											Toast.LENGTH_LONG).show();
									pullToRefreshListView.onRefreshComplete();// 结束刷新
									return;

								}
							}
						}
						// 上拉加载：上拉刷新同样首先判断如果adapter压根没有数据，则弹泡泡提示没有数据
						if (refreshView.isShownFooter()) {
							// Unlike pull-down, pull-up rejects an empty list whether or not the
							// network is up.
							if (adapter.getCount() == 0) {
								Toast.makeText(
										MyApplication.getInstance()
												.getApplicationContext(),
										"还没有数据哦，请刷新后重试一下~",
										Toast.LENGTH_LONG).show();
								pullToRefreshListView.onRefreshComplete();// 结束刷新
								return;

							} else {

								if (new IsNetworkAvailable()
										.isNetworkAvailable()) {
									// 首先判断网络，之后将size增加10，目的是获取更多数据
									size = size + 10;
									// The larger size is requested from start 0. When size goes
									// from 10 to 20, the server returns the first 20 entries, and
									// onSuccess replaces the list with them.
									getData(id, size);// 这是真正获取数据
									adapter.notifyDataSetChanged();
									pullToRefreshListView.onRefreshComplete();// 结束刷新

								} else {
									Toast.makeText(
											MyApplication.getInstance()
													.getApplicationContext(),
											"您没有连接网络，请检查网络后重试~",
											Toast.LENGTH_LONG).show();
									pullToRefreshListView.onRefreshComplete();// 结束刷新
									return;

								}
							}

						}
						// Ends the refresh when neither header nor footer was shown, and again
						// after the two online branches, which do not return.
						pullToRefreshListView.onRefreshComplete();// 结束刷新
					}

				});

		return view;
	}

	// 初始化视图，初始化adapter内容
	private void initView() {
		pullToRefreshListView = (PullToRefreshScrollView) view
				.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
		nolistview = (NoScrollListView) view
				.findViewById(R.id.frgment_sy_classify_no_listview);
		// 设置上下都可以刷新
		pullToRefreshListView.setMode(BYHPullToRefreshBase.Mode.BOTH);
		// totallist is the list the adapter holds, so getData changes it in place and then
		// notifies the adapter.
		totallist = new ArrayList<BYHWebCrawlingServicerData>();// 初始化总集合
		adapter = new BYHWebCrawlingServicerAdapter(getActivity(), totallist);// 初始化这个碎片界面的adapter
		nolistview.setAdapter(adapter);// 这个碎片自己的适配器
		// 最后更新的显示
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The label shows the time this view was created; nothing else in this class sets it.
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间：" + label);
		// 没有结果是什么显示
		noResult = (ImageView) view
				.findViewById(R.id.frgment_sy_classify_no_result);

	}

	// 根据id获取总集合中的数据信息
	private void getData(String id, int size) {
		String url = "";
		String cityCode = "";
		// The city code comes from ACache key "cityCode"; when it is missing or empty, the request
		// sends citycode=010 instead.
		cityCode = ACache.getInstance(
				MyApplication.getInstance().getApplicationContext()).getAsString(
				"cityCode");
		// Every branch asks for start=0 with the given size and adds lat, lng and c values taken
		// from MyApplication.
		if (id.equals("50")) {
			if (cityCode == null || cityCode.equals("")) {

				url = "http://203.0.113.10/mobile/oauth/netshop/display?service_type_pid="
						+ id + "&citycode=010" + "&start=0&size=" + size
						+ "&lat="
						+ MyApplication.getInstance().getLat() + "&lng="
						+ MyApplication.getInstance().getLng() + "&c="
						+ MyApplication.getInstance().getResult();
			} else {
				url = "http://203.0.113.10/mobile/oauth/netshop/display?service_type_pid="
						+ id + "&citycode=" + cityCode + "&start=0&size=" + size
						+ "&lat="
						+ MyApplication.getInstance().getLat() + "&lng="
						+ MyApplication.getInstance().getLng() + "&c="
						+ MyApplication.getInstance().getResult();
			}

		} else {
			if (cityCode != null && !cityCode.equals("")) {
				url = "http://203.0.113.10/mobile/oauth/netshop/display?service_type_pid="
						+ id + "&citycode=" + cityCode + "&start=0&size=" + size
						+ "&lat="
						+ MyApplication.getInstance().getLat() + "&lng="
						+ MyApplication.getInstance().getLng() + "&c="
						+ MyApplication.getInstance().getResult();
			} else {
				url = "http://203.0.113.10/mobile/oauth/netshop/display?service_type_pid="
						+ id + "&citycode=010" + "&start=0&size=" + size
						+ "&lat="
						+ MyApplication.getInstance().getLat() + "&lng="
						+ MyApplication.getInstance().getLng() + "&c="
						+ MyApplication.getInstance().getResult();
			}
		}
		// 判断是不是联网了
		if (new IsNetworkAvailable().isNetworkAvailable()) {// 如果联网了

			Log.d("WYMUR益达：", url);
			// 有字符串请求信息
			final String requestUrl = url;
			MyApplication.getInstance().getHttpUtils()
					.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure totallist is not touched, so the entries already shown
							// stay on screen.
							Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试",
									Toast.LENGTH_LONG).show();
							Log.i("url", requestUrl);
							error.printStackTrace();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// 总集合清空
							totallist.clear();
							// The list is cleared before parsing, so a response with no items
							// leaves it empty.
							adapter.notifyDataSetChanged();
							// 打印url
							Log.i("url", requestUrl);

							// 从请求信息得到封装的json信息
							String result = responseInfo.result;
							// 获取到json数据
							JSONObject jsonobject = JSON.parseObject(result);
							// 得到数据
							JSONObject messageobject = jsonobject
									.getJSONObject("data");
							// 以下是对messageobject为空的检查，如果为空则显示没有结果的图片
							if (messageobject == null) {
								// A response without a "data" object counts as no result.
								noResult.setVisibility(View.VISIBLE);
							} else {// 如果messageobject不为空继续获取，然后判断array是否为空
								JSONArray objectarray = messageobject
										.getJSONArray("items");
								// 以下继续判断，如果array为空或长度为0，则显示没有结果的图片
								if (objectarray == null || objectarray.size() == 0) {
									noResult.setVisibility(View.VISIBLE);

								} else {// 如果array长度不为0继续执行，解析json数据
									// 将json数据填充到总集合中并缓存起来，然后更新adapter
									if (objectarray != null) {
										// The item count is stored as a string so the offline
										// branch knows how many indexed entries to read back.
										// Entries with a higher index from an earlier, longer
										// response stay stored but are not read.
										ACache.get(MyApplication.getInstance().getApplicationContext()).put("web_crawling_servicer_size", objectarray.size()+"");
										for (int i = 0; i < objectarray.size(); i++) {
											BYHWebCrawlingServicerData wcsd = JSON
													.parseObject(objectarray
															.get(i).toString(),
															BYHWebCrawlingServicerData.class);
											totallist.add(wcsd);
											// Each item is cached under its index, so the third
											// item goes under "web_crawling_servicer_modle2".
											ACache.get(MyApplication.getInstance().getApplicationContext()).put("web_crawling_servicer_modle"+i, wcsd);
										}
										adapter.notifyDataSetChanged();

									}
								}

							}

						}

					});
		} else {// 此时网络未连接，从缓存里面取数据

			// Offline path: a new adapter is built over the cleared totallist, which is then
			// refilled from the cached count and the indexed entries.
			if(ACache.get(MyApplication.getInstance().getApplicationContext())!=null){
				totallist.clear();
				adapter = new BYHWebCrawlingServicerAdapter(getActivity(), totallist);
				nolistview.setAdapter(adapter);// 这个碎片自己的适配器
				// If nothing was ever cached, getAsString yields no count, so the count is taken
				// as zero and the list stays empty.
				String cachedSize = ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("web_crawling_servicer_size");
				// A stored count of "3" reads web_crawling_servicer_modle0 through
				// web_crawling_servicer_modle2, in that order.
				for(int i=0;i<(cachedSize == null ? 0 : Integer.parseInt(cachedSize));i++){
					BYHWebCrawlingServicerData wcsd = (BYHWebCrawlingServicerData) ACache.get(MyApplication.getInstance().getApplicationContext()).getAsObject("web_crawling_servicer_modle"+i);
					totallist.add(wcsd);

				}
				adapter.notifyDataSetChanged();

			}else{

				noResult.setVisibility(View.VISIBLE);
			}

		}
	}

}
