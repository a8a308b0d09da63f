/*
 * Shows the current user's shop service types in a pull-to-refresh list, where a row can be swiped
 * open to reveal edit-price and delete actions that are sent to the server. getData fetches the
 * shop record by user id, stores the shop id in MyApplication and rebuilds serviceTypeEntities,
 * which Myadapter renders. It runs from onCreate, onResume, a pull-down and a successful price
 * update. doPostServiceType and doDeleteServiceType read the entity at a row position plus the
 * stored shop id, so they depend on a completed load. slideDeleteArrayList tracks swiped-open rows
 * so that opening another row, scrolling or cancelling an edit closes them.
 */
package com.melronix.yr.myfragment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHServiceTypeEntity;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.storemanage.activity.BYHChooseShopTypeActivity;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.BYHSlideDelete;
import com.melronix.yr.utils.NoScrollListView;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.entity.StringEntity;

/**
 * The top bar's right button opens BYHChooseShopTypeActivity with isNeedPost set to true; when the
 * user comes back, onResume reloads the list.
 */
public class BYHMyFragmentDetailsServiceManageActivity extends PJTopActivity {
	private Myadapter myadapter;
	private NoScrollListView listView;
	/**
	 * Backing list for Myadapter: created in initView, cleared and refilled by each fetch
	 * response, and edited in place by price changes and removals.
	 */
	private List<BYHServiceTypeEntity> serviceTypeEntities;
	/**
	 * NoHttp queue created in initView and cancelled and stopped in onDestroy.
	 */
	private RequestQueue requestQueue; //网络请求
	private PullToRefreshScrollView scrollView;
	// 用于存放划开了的条目
	private List<BYHSlideDelete> slideDeleteArrayList = new ArrayList<BYHSlideDelete>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicemanage);
		initTopbar("服务管理",
				"添加", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 服务管理——添加服务类型
						Intent chooseShopTypeIntent = new Intent(BYHMyFragmentDetailsServiceManageActivity.this , BYHChooseShopTypeActivity.class);
						chooseShopTypeIntent.putExtra("isNeedPost" ,  true);
						startActivity(chooseShopTypeIntent);
					}
				});
		// initView must run first because initListener and getData use listView, scrollView,
		// requestQueue and serviceTypeEntities, which it creates.
		initView();
		initListener();
		getData();
	}
	
	private void initListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				// Only a touch scroll or a fling closes the open rows; returning to the idle state
				// does nothing.
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    // 手指滑到哪里,没有划开的条目全部关闭显示删除
                    closeOtherItem();
                }
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});

		scrollView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
				// getData only queues asynchronous requests, so the refresh indicator is reset
				// right away and the list updates later in the response callbacks.
				getData();
				scrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	/**
	 * Sends the same GET twice, once through the NoHttp queue (handled by onResponseListener) and
	 * once through xUtils HttpUtils (handled inline). Both callbacks apply the same mapping and
	 * each clears the list before refilling it, so the response that arrives last sets the shown
	 * contents.
	 */
	private void getData(){


		//nohttp请求
		String myShopUrl = "http://203.0.113.10/client/front/shop/shop/user/" + MyApplication.getInstance().getUserId_2();
		Request<String> re = NoHttp.createStringRequest(myShopUrl);
		// Request code 0 selects the parsing branch in onResponseListener.onSucceed.
		requestQueue.add(0 , re , onResponseListener);
		//xutils请求
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		String myshopUrl = "http://203.0.113.10/client/front/shop/shop/user/" +MyApplication.getInstance().getUserId_2();
		httpUtils.send(HttpRequest.HttpMethod.GET, myshopUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(BYHMyFragmentDetailsServiceManageActivity.this, "请刷新或前往店铺管理界面填写开店信息~", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The list is cleared before parsing so a reload replaces the rows instead of
				// appending to them.
				serviceTypeEntities.clear();
				myadapter.notifyDataSetChanged();
				String result = responseInfo.result;
				JSONObject jsonobj = JSON.parseObject(result);
				JSONObject currentEntity = jsonobj.getJSONObject("currentEntity");
				// The shop id is stored only when currentEntity and its id are present; otherwise
				// the previously stored value stays and is what the update and delete requests
				// send.
				if (currentEntity != null && currentEntity.getString("id")!= null){
					MyApplication.getInstance().setShopId(currentEntity.getString("id"));
				}
				JSONArray ssEntitylist = jsonobj.getJSONArray("ssEntityList");
				// With an empty ssEntityList the list stays cleared; the notify after the clear
				// has already redrawn it.
				if (ssEntitylist.size()>0){
					for (int i = 0; i <ssEntitylist.size() ; i++) {
						BYHServiceTypeEntity serviceTypeEntity = new BYHServiceTypeEntity();
						JSONObject o = ssEntitylist.getJSONObject(i);
						if (o.getString("service_type_name")!= null){
							serviceTypeEntity.setName(o.getString("service_type_name"));
						}
						if (o.getString("shop_id")!= null){
							serviceTypeEntity.setShopId(o.getString("shop_id"));
						}
						if (o.getString("description")!= null){
							serviceTypeEntity.setDescription(o.getString("description"));
						}
						if (o.getString("service_type_id")!= null){
							serviceTypeEntity.setId(o.getString("service_type_id"));
						}
						if (o.getString("service_type_pid")!= null){
							serviceTypeEntity.setParent_id(o.getString("service_type_pid"));
						}
						if (o.getString("price")!= null){
							// The price is parsed as a double and cast to int, which truncates
							// toward zero: "45.9" becomes 45 and is stored as "45".
							double p = Double.parseDouble(o.getString("price"));
							int price = (int) p;
							serviceTypeEntity.setPrice(price+"");
						}else{
							// A missing price is replaced by the fixed string "29".
							serviceTypeEntity.setPrice("29");
						}
						serviceTypeEntities.add(serviceTypeEntity);
					}
					myadapter.notifyDataSetChanged();
				}
			}
		});
	}
	private void initView() {
		// The adapter is attached before serviceTypeEntities exists; getCount and getItem check
		// for null, so an early layout pass sees zero rows.
		myadapter = new Myadapter();
		listView = (NoScrollListView) findViewById(R.id.servicemanage_listview);
		listView.setAdapter(myadapter);
		serviceTypeEntities = new ArrayList<BYHServiceTypeEntity>();
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_servicemanage);
		requestQueue = NoHttp.newRequestQueue();
	}
	/**
	 * Parses only request code 0, the one queued in getData, using the same mapping as the xUtils
	 * callback; case 0 falls through into the empty default, which just breaks.
	 */
	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			final String result = response.get();
			switch (what) {
				case 0:
					serviceTypeEntities.clear();
					myadapter.notifyDataSetChanged();
					JSONObject jsonobj = JSON.parseObject(result);
					JSONObject currentEntity = jsonobj.getJSONObject("currentEntity");
					// Same rule as the xUtils path: the shop id is updated only when one is
					// present.
					if (currentEntity != null && currentEntity.getString("id")!= null){
						MyApplication.getInstance().setShopId(currentEntity.getString("id"));
					}
					JSONArray ssEntitylist = jsonobj.getJSONArray("ssEntityList");
					if (ssEntitylist.size()>0){
						for (int i = 0; i <ssEntitylist.size() ; i++) {
							BYHServiceTypeEntity serviceTypeEntity = new BYHServiceTypeEntity();
							JSONObject o = ssEntitylist.getJSONObject(i);
							if (o.getString("service_type_name")!= null){
								serviceTypeEntity.setName(o.getString("service_type_name"));
							}
							if (o.getString("shop_id")!= null){
								serviceTypeEntity.setShopId(o.getString("shop_id"));
							}
							if (o.getString("description")!= null){
								serviceTypeEntity.setDescription(o.getString("description"));
							}
							if (o.getString("service_type_id")!= null){
								serviceTypeEntity.setId(o.getString("service_type_id"));
							}
							if (o.getString("service_type_pid")!= null){
								serviceTypeEntity.setParent_id(o.getString("service_type_pid"));
							}
							if (o.getString("price")!= null){
								// Same truncation as the xUtils path, e.g. "30.5" is stored as
								// "30".
								double p = Double.parseDouble(o.getString("price"));
								int price = (int) p;
								serviceTypeEntity.setPrice(price+"");
							}else{
								serviceTypeEntity.setPrice("29");
							}
							serviceTypeEntities.add(serviceTypeEntity);
						}
						myadapter.notifyDataSetChanged();
					}
				default:

					break;
			}
		}

		@Override
		public void onFailed(int what, Response<String> response) {
			response.getException();
			// Either fetch path can show this toast, which asks the user to refresh or fill in the
			// shop details.
			Toast.makeText(BYHMyFragmentDetailsServiceManageActivity.this, "请刷新或前往店铺管理界面填写开店信息~", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish(int what) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending queued requests are cancelled before the queue is stopped, so their callbacks do
		// not run against a destroyed activity; requests sent through HttpUtils are not part of
		// this queue.
		requestQueue.cancelAll();
		requestQueue.stop();
	}
	/**
	 * 关闭所有条目的删除显示
	 */
	private void closeOtherItem() {
		// Every tracked row is told to hide its delete area, then the list is emptied; onOpen
		// relies on this before it adds the newly opened row.
		ListIterator<BYHSlideDelete> slideDeleteListIterator = slideDeleteArrayList.listIterator();

		while (slideDeleteListIterator.hasNext()) {
			BYHSlideDelete next = slideDeleteListIterator.next();
			next.isShowDelete(false);
		}
		slideDeleteArrayList.clear();
	}

	/**
	 * Binds each entity to a swipeable row with name, price, an edit button and a delete button;
	 * all row actions act on the activity's list by position.
	 */
	class Myadapter extends BaseAdapter {
		public Myadapter() {
		}

		@Override
		public int getCount() {
			return (serviceTypeEntities != null) ? serviceTypeEntities.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (serviceTypeEntities != null) ? serviceTypeEntities.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are inflated once per recycled row and their children cached in the tag, so
			// later binds only update text and listeners.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(BYHMyFragmentDetailsServiceManageActivity.this).inflate(R.layout.item_service_management, null);
				viewHolder.mSlideDelete = (BYHSlideDelete) convertView.findViewById(R.id.item_service_management_slideDelete);
				viewHolder.modification = (TextView) convertView.findViewById(R.id.item_service_management_right_modification);
				viewHolder.delete = (TextView) convertView.findViewById(R.id.item_service_management_right_delete);
				viewHolder.serviceName = (TextView) convertView.findViewById(R.id.item_servicemanage_serviceName);
				viewHolder.servicePrice = (TextView)convertView.findViewById(R.id.item_servicemanage_servicePrice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.serviceName.setText(serviceTypeEntities.get(position).getName());
			// The price is prefixed with a yen sign, so the stored "45" shows as ￥45.
			viewHolder.servicePrice.setText("￥" + serviceTypeEntities.get(position).getPrice());

			// Listeners are set again on every bind, so a recycled view always reports to this
			// activity's tracking list; onOpen closes the others first, which leaves at most one
			// row tracked as open.
			viewHolder.mSlideDelete.setOnSlideDeleteListener(new BYHSlideDelete.OnSlideDeleteListener() {
				@Override
				public void onOpen(BYHSlideDelete slideDelete) {
					// 条目划开时，把已经划开的item关闭
					closeOtherItem();
					// 把滑开的条目放入到这个集合中
					slideDeleteArrayList.add(slideDelete);
					Log.d("Slide", "slideDeleteArrayList当前数量：" + slideDeleteArrayList.size());
				}

				@Override
				public void onClose(BYHSlideDelete slideDelete) {
					// 把关闭的条目从集合中移除
					slideDeleteArrayList.remove(slideDelete);
					Log.d("Slide", "slideDeleteArrayList当前数量：" + slideDeleteArrayList.size());
				}
			});

			//删除按钮监听
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is captured at bind time and passed on to the delete flow.
					doDeleteServiceType(position);
				}
			});

			//修改按钮监听
			viewHolder.modification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					final EditText et = new EditText(BYHMyFragmentDetailsServiceManageActivity.this);
					// Plain number input allows only digits, so the entered price has no decimal
					// point or sign.
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
					new AlertDialog.Builder(BYHMyFragmentDetailsServiceManageActivity.this)
							.setTitle("输入价格")
							.setView(et)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String price = et.getText().toString();
									// Empty input changes nothing and sends no request; the row
									// stays open.
									if (price.length() == 0) {
										return;
									}
									// The entity is updated first because doPostServiceType reads
									// the price to send from the list.
									serviceTypeEntities.get(position).setPrice(price);
									doPostServiceType(position);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancelling also closes the swiped-open row.
									closeOtherItem();
									dialog.dismiss();
								}
							}).show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			BYHSlideDelete mSlideDelete;
			TextView modification, delete, serviceName,servicePrice;
		}


	}
	/**
	 * Posts a JSON body of the form {"shop_id": …, "ssEntityList": [{service_type_id,
	 * service_type_pid, price}]} with one element taken from the row at position; the c query
	 * value comes from MyApplication.getResult.
	 */
	private void doPostServiceType(final int position){
		String postUrl = "http://203.0.113.10/mobile/oauth/shopservicetype/updateprice?c="+  MyApplication.getInstance().getResult();
		RequestParams postParams = new RequestParams();
		JSONArray plist = new JSONArray();
		JSONObject obj1 = new JSONObject();
		obj1.put("service_type_id" , serviceTypeEntities.get(position).getId());
		obj1.put("service_type_pid" , serviceTypeEntities.get(position).getParent_id());
		obj1.put("price" , serviceTypeEntities.get(position).getPrice());
		plist.add(obj1);

		JSONObject postObj = new JSONObject();
		postObj.put("shop_id" ,  MyApplication.getInstance().getShopId());
		postObj.put("ssEntityList" , plist);
		postParams.addHeader("Content-Type" , "application/json");
		try {
			// The body is encoded as UTF-8; if that encoding were rejected, the body would stay
			// unset and the request would still be sent.
			StringEntity entity = new StringEntity(postObj.toString(), "UTF-8");
			postParams.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("postObj" , ""+postObj);
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// A final copy is needed because the anonymous callback reads the URL.
		final String finalPostUrl = postUrl;
		httpUtils.send(HttpRequest.HttpMethod.POST, postUrl, postParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("why" ,""+e);
				// 只记录不带凭证参数的地址
				Log.i("url" , finalPostUrl.substring(0, finalPostUrl.indexOf('?')));
				Toast.makeText(BYHMyFragmentDetailsServiceManageActivity.this, "网络不给力，请刷新试试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(BYHMyFragmentDetailsServiceManageActivity.this, "修改技能价格成功！", Toast.LENGTH_SHORT).show();
				// After a successful update, the open rows are closed and the list is reloaded so
				// it shows the server's stored price.
				closeOtherItem();
				getData();
			}
		});
	}
	/**
	 * Refuses the delete when fewer than two service types remain; otherwise it asks for
	 * confirmation and then posts the row's ids and price to the remove endpoint.
	 */
	private void doDeleteServiceType(final int position){
		final String Url = "http://203.0.113.10/mobile/oauth/shopservicetype/removeshopsst?c="+  MyApplication.getInstance().getResult();

		// With a single row, for example, the user sees the refusal dialog and no request is sent,
		// so at least one service type always remains.
		if (serviceTypeEntities.size() <2 ){
			showDialog("删除失败，至少有一项服务类型！");
		}else{
			final PJCustomDialog dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.tip_delete_dialog);
			dialog.setText("您确定要删除该服务类型吗？删除后可重新添加");
			dialog.setTitle("温馨提示");
			dialog.setConfirmBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestParams postParams = new RequestParams();
					JSONArray plist = new JSONArray();
					JSONObject obj1 = new JSONObject();
					obj1.put("service_type_id" , serviceTypeEntities.get(position).getId());
					obj1.put("service_type_pid" , serviceTypeEntities.get(position).getParent_id());
					obj1.put("price" , serviceTypeEntities.get(position).getPrice());
					plist.add(obj1);

					JSONObject postobject = new JSONObject();
					// This body names the shop field shopid, while doPostServiceType uses shop_id;
					// each endpoint gets its own key.
					postobject.put("shopid" ,  MyApplication.getInstance().getShopId());
					postobject.put("ssEntityList" , plist);
					postParams.addHeader("Content-Type" , "application/json");
					try {
						StringEntity entity = new StringEntity(postobject.toString(), "UTF-8");
						postParams.setBodyEntity(entity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.i("postObj" , ""+postobject);

					HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, Url, postParams, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							// 只记录不带凭证参数的地址
							Log.i("deleteServiceTypeUrl" , Url.substring(0, Url.indexOf('?')));
							Log.i("why" ,""+e);
							// The failure toast adds the exception text, and the confirm dialog is
							// closed so the user can try again.
							Toast.makeText(BYHMyFragmentDetailsServiceManageActivity.this, "网络不给力，请再试一次"+e, Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showDialog("删除服务类型成功！");
							// On success the row is removed locally by its captured position
							// instead of reloading, and the adapter is notified before the dialog
							// closes.
							serviceTypeEntities.remove(position);
							myadapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
				}
			}, "确定删除");
			dialog.setCancelBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			},"取消");
			dialog.show();
			// The list is redrawn once the confirmation dialog is shown.
			myadapter.notifyDataSetChanged();
		}

	}

	// 弹出dialog
	private void showDialog(String tip){
		// A one-button message dialog, used for the delete refusal and the delete success
		// messages.
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setMessage(tip);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface paramDialogInterface,int paramInt)
			{
				paramDialogInterface.dismiss();
			}
		});
		bd.show();
	}
}
