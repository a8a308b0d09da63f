/*
 * Lets the user choose service types from a two-level list and attach prices before confirming.
 * Categories come from the service-type search endpoint: parent id 0 fills the left list, and any
 * other id fills the right list. The two calls in onCreate load the roots and the children of one
 * preset parent. Tapping a parent moves the child adapter's current selections into shopTypeList,
 * then reloads the right list. The top-bar confirm button checks that every collected entry has a
 * price, then either returns the list to the caller or posts it to the server, depending on the
 * isNeedPost extra.
 */
package com.melronix.yr.myfragment.storemanage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHShopTypeAdapter;
import com.melronix.yr.adapter.BYHTextOnlyAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.view.PJTopActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class BYHChooseShopTypeActivity extends PJTopActivity implements View.OnClickListener {

	private ListView parentListView;
	private ListView childListView;
	private List<BYHShopTypeData> parentList;
	private List<BYHShopTypeData> childList;
	private BYHShopTypeAdapter childAdapter;
	private BYHTextOnlyAdapter parentAdapter;
	/**
	 * Collects selections from child lists the user has already left; entries from the child list
	 * on screen are appended only when a parent is tapped or confirm is pressed.
	 */
	private List<BYHShopTypeData> shopTypeList;
	/**
	 * Read from the launching intent: false returns the selection as an activity result, true
	 * sends it to the server.
	 */
	private boolean isNeedPost;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_shop_type);
		initTopbar("选择服务类型","确定",this);
		initView();
		initListener();
		getData(0);
		// Both requests run asynchronously, so either list may fill first; 61 only chooses whose
		// children show before any tap.
		getData(61);
	}

	private void initListener() {
		parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<BYHShopTypeData> childShopTypeList = new ArrayList<>();
				if (childAdapter != null) {
					childShopTypeList = childAdapter.getShopTypeList();
				}
				// dexData will build a new child adapter, so the old adapter's list is read and
				// kept before the reload replaces it.
				shopTypeList.addAll(childShopTypeList);
				// The parent's string id must parse as an int, or parseInt throws.
				getData(Integer.parseInt(parentList.get(position).getId()));
			}
		});
	}

	private void initView() {
		parentListView = (ListView) findViewById(R.id.listview_chooseShopType_parent);
		childListView = (ListView) findViewById(R.id.listview_chooseShopType_child);
		shopTypeList = new ArrayList<>();
		isNeedPost = getIntent().getBooleanExtra("isNeedPost", false);
		parentList = new ArrayList<>();
		childList = new ArrayList<>();
		childListView.setItemsCanFocus(true);
	}

	private void getData(int pid) {
		String url = "http://203.0.113.10/client/front/service/servicetype/search?q=parent_id=";
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url+pid, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(BYHChooseShopTypeActivity.this,
						"网络不给力，请刷新试试",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// pid is this request's parent id, so 0 sends the response to the parent list and
				// any other value to the child list.
				if (pid==0){
					dexData(responseInfo, 0);
				}else {
					dexData(responseInfo, 1);
				}
			}
		});
	}

	private void dexData(ResponseInfo<String> responseInfo, int type) {
		String result = responseInfo.result;
		// Expects a top-level object whose data field is an array of entries with id, name and
		// parent_id, each read as a string.
		JSONArray data = JSON.parseObject(result).getJSONArray("data");
		JSONObject dataJSONObject;
		if (type==0){
			parentList.clear();
			// The adapter is bound to the cleared list before the loop and notified after it, so
			// the rows appear together once all are added.
			parentAdapter = new BYHTextOnlyAdapter(this, parentList);
			parentListView.setAdapter(parentAdapter);
			BYHShopTypeData shopTypeData;
			for (int i=0;i<data.size();i++){
				dataJSONObject = data.getJSONObject(i);
				shopTypeData = new BYHShopTypeData();
				String id = dataJSONObject.getString("id");
				shopTypeData.setId(id);
				String name = dataJSONObject.getString("name");
				shopTypeData.setName(name);
				String pid = dataJSONObject.getString("parent_id");
				shopTypeData.setPid(pid);
				parentList.add(shopTypeData);
			}
			parentAdapter.notifyDataSetChanged();
		}else {
			childList.clear();
			// Each child load replaces the previous child adapter with a new one over the same
			// list.
			childAdapter = new BYHShopTypeAdapter(this, childList);
			childListView.setAdapter(childAdapter);
			BYHShopTypeData shopTypeData;
			for (int i=0;i<data.size();i++){
				dataJSONObject = data.getJSONObject(i);
				shopTypeData = new BYHShopTypeData();
				String id = dataJSONObject.getString("id");
				shopTypeData.setId(id);
				String name = dataJSONObject.getString("name");
				shopTypeData.setName(name);
				String pid = dataJSONObject.getString("parent_id");
				shopTypeData.setPid(pid);
				childList.add(shopTypeData);
			}
			childAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		List<BYHShopTypeData> childShopTypeList = new ArrayList<>();
		if (childAdapter != null) {
			childShopTypeList = childAdapter.getShopTypeList();
		}
		// Marks where the entries from the visible child list begin, so they can be cut off again
		// after a failed check or after posting, leaving only saved selections.
		int committedSize = shopTypeList.size();
		shopTypeList.addAll(childShopTypeList);
		Intent intent = new Intent();
		for (int i=0;i<shopTypeList.size();i++){
			// Any entry with a null or empty price stops the confirm: a dialog is shown, the
			// just-appended child entries are removed, unpriced saved entries are pruned, and
			// nothing is returned or posted.
			if(shopTypeList.get(i).getPrice()==null||shopTypeList.get(i).getPrice().equals("")){
				final  PJCustomDialog dialog = new PJCustomDialog(this,R.style.MyDialog,R.layout.tip_delete_dialog);
				dialog.setText("您提交的服务类型中含有未填写的价格，请重新提交！");
				dialog.setTitle("温馨提示");
				dialog.setConfirmBtnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				},"确定");
				dialog.show();
				shopTypeList.subList(committedSize, shopTypeList.size()).clear();
				// Walking backwards keeps the remaining indexes valid while entries are removed.
				for (int j = shopTypeList.size() - 1; j >= 0; j--) {
					String price = shopTypeList.get(j).getPrice();
					if (price == null || price.equals("")) {
						shopTypeList.remove(j);
					}
				}
				return;
			}
		}
		if (!isNeedPost){
			// Result code 2 carries the whole list; shopTypeList is the ArrayList created in
			// initView, which implements Serializable.
			intent.putExtra("shoptypelist", (Serializable) shopTypeList);
			setResult(2,intent);
			finish();
	}else {
			doPostServiceType();
			// doPostServiceType builds the request body before it returns, so trimming the child
			// entries here leaves what is sent unchanged.
			shopTypeList.subList(committedSize, shopTypeList.size()).clear();
		}

	}
	private void doPostServiceType(){
		String postUrl = "http://203.0.113.10/mobile/oauth/shopservicetype/addshopsst?c="+
				MyApplication.getInstance().getResult();
		RequestParams requestParams = new RequestParams();
		JSONArray array = new JSONArray();
		for(int i = 0;i<shopTypeList.size();i++){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("service_type_id", shopTypeList.get(i).getId());
			jsonObject.put("service_type_pid", shopTypeList.get(i).getPid());
			jsonObject.put("price", shopTypeList.get(i).getPrice());
			array.add(jsonObject);
		}
		JSONObject postObj = new JSONObject();
		postObj.put("shopid",MyApplication.getInstance().getShopId());
		// Body shape: shopid plus ssEntityList, one object per entry holding service_type_id,
		// service_type_pid and price.
		postObj.put("ssEntityList",array);
		requestParams.addHeader("Content-Type", "application/json");
		try {
			requestParams.setBodyEntity(new StringEntity(postObj.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("postObj",postObj+"");
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, postUrl, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(BYHChooseShopTypeActivity.this,
						"网络不给力，请刷新试试",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				showDialog("添加服务类型成功！");
			}
		});
	}
	private void showDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the success dialog closes the activity without setting a result.
				finish();
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
