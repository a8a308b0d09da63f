/*
 * Lets the user pick a service type in two steps and returns the choice to the caller. initData
 * fetches the level-1 categories into a ListView. Tapping a row opens a popup beside the list,
 * fades in a background view, and asks the server for that category's children, which appear as
 * tags. Tapping a tag returns its name, its id and the parent category's id with RESULT_OK (-1),
 * then closes the screen. The popup's tag names and ids are kept in two parallel lists that each
 * row tap empties and its response fills.
 */
package com.melronix.yr.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_badafenlei_data;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * 分类选择页面
 * 
 */
public class PJClassificationActivity extends PJTopActivity {

	private ListView mListView;
	private LoadingView mLoadingView;
	private ListViewAdapter mAdapter;
	/**
	 * Measured again each time a popup opens, and used both for the popup height and its vertical
	 * offset.
	 */
	private int mTopBarHeight;
	private TagGroup mTagGroup;
	/**
	 * Top-level categories in server order, set once initData succeeds; the child query and the tag
	 * handler read the parent id from it by row position.
	 */
	private List<BYHSy_badafenlei_data> strList;
	/**
	 * Popup content, inflated once in initView and reused for every popup, so the tag group inside
	 * it keeps the same instance.
	 */
	@SuppressLint("InflateParams")
	private View view;
	private PopupWindow popupWindow;
	private View mBackgroudView;
	/**
	 * List position of the last row tapped; read only when a tag is tapped, after it has been set.
	 */
	private int mPosition;
	/**
	 * classiStr holds tag names and classiInt holds the matching ids at the same index, so both
	 * must be cleared and filled together.
	 */
	private List<String> classiStr = new ArrayList<String>();
	private List<String> classiInt = new ArrayList<String>();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classification);

		initTopbar("请选择分类");
		initView();
		initData();
		listener();
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void listener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mPosition is set after the popup request starts; this is harmless because it is
				// only read later, on a tag tap.
				getPopWindowData(position);
				mPosition = position;
			}
		});
		
		mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				//当前标签点击事件,返回当前点击的标签
				Intent intent = new Intent();
				intent.putExtra("result", tag);
				// The tag text is looked up by name, so if two children share a name, the id of
				// the first one is returned.
				int indexOf = classiStr.indexOf(tag);//获得当前的Tag，按照顺序的索引
				String intStr = classiInt.get(indexOf);
				intent.putExtra("service_type_id", intStr);
				intent.putExtra("service_type_pid", strList.get(mPosition).getId());
				setResult(RESULT_OK, intent);
				finish();
				// The dismiss runs after finish, which also fires the dismiss listener and its
				// fade-out.
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Reads the system status bar height resource, or returns 0 when the platform does not define
	 * it.
	 */
	private int getStatusBarHeight(){
		int result = 0;
		int resuourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resuourceId > 0){
			result = getResources().getDimensionPixelSize(resuourceId);
		}
		return result;
	}
	
	private void propetyAnim(View v){
		//后面的参数0, 0.2f, 0.5f, 0.7f, 0.9f, 1.0f是透明度，Android里透明度范围为0-1
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0, 0.2f, 0.5f, 0.7f, 0.9f, 1.0f);
		animator.setDuration(500);
		animator.setRepeatCount(0);//动画不重复
		animator.start();
		// The view is made visible right after the fade starts at alpha 0, so it appears gradually
		// rather than all at once.
		v.setVisibility(View.VISIBLE);
	}
	
	public static void propetyAnim2(final View v){
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha",1.0f, 0.9f,  0.7f, 0.5f, 0.2f, 0);
		animator.setDuration(500);
		animator.setRepeatCount(0);//动画不重复
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// The view is hidden only after the fade ends, so the fade-out stays on screen.
				v.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
		});

	}
	
	private void getPopWindowData(int position){

		// This row layout is inflated here only so its text view can be measured for width; it is
		// never shown.
		View itemView = getLayoutInflater().inflate(R.layout.item_layout_classification, null);
		// UNSPECIFIED specs give each view's natural size even when it is not yet laid out.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		TextView itemTv = (TextView) itemView.findViewById(R.id.tv_item_layout_classification_text);
		View topBarView = findViewById(R.id.topbar_classification);
		topBarView.measure(w, h);
		mTopBarHeight = topBarView.getMeasuredHeight();
		itemTv.measure(w, h);
		int width = itemTv.getMeasuredWidth();
		WindowManager manager = getWindowManager();  //得到屏幕的宽高
		int pinmuWidth = manager.getDefaultDisplay().getWidth();
		int pinmuHeight = manager.getDefaultDisplay().getHeight();
		// Covers the screen apart from one row's width and the bars above. Example: on a 1080×1920
		// screen with a 300 px row, a 60 px status bar and a 150 px top bar, the popup is
		// 780×1710.
		popupWindow = new PopupWindow(view, pinmuWidth-width , pinmuHeight-getStatusBarHeight()-mTopBarHeight);
		// Focus is needed for taps inside the popup to register, and outside touches then dismiss
		// it.
		popupWindow.setFocusable(true);//使它获得焦点.不然点击无效果
		popupWindow.setOutsideTouchable(true);//点击窗口外可关闭
		propetyAnim(mBackgroudView);
		// Without a background drawable the outside-touch dismiss does not take effect on older
		// platform versions.
		ColorDrawable cd = new ColorDrawable(90000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(R.style.popwindow_anim);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				propetyAnim2(mBackgroudView);
			}
		});
		// The previous row's tags are cleared first, so the popup stays empty until the response
		// fills it, and stays empty when the request fails.
		classiStr.clear();
		classiInt.clear();
		mTagGroup.setTags(classiStr);
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/client/front/service/servicetype/search?q=parent_id=" + strList.get(position).getId(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
			    JSONArray jsonArray = JSON.parseObject(str).getJSONArray("data");
				classiStr.clear();
				classiInt.clear();
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					classiStr.add(object.getString("name"));
					classiInt.add(object.getString("id"));
				}
				// The tags are set in the same order as the names list, so a tag's index matches
				// its id in classiInt.
				mTagGroup.setTags(classiStr);
			}
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
		//右侧对齐，与topbar对齐，
		popupWindow.showAtLocation((View) findViewById(R.id.top_left), Gravity.RIGHT, 0, mTopBarHeight);
	}
	private void initData(){

		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/client/front/service/servicetype/search?q=level=1", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading view is hidden on both success and failure, so it never stays up
				// after the request ends.
				mLoadingView.setVisibility(View.GONE);
				String str = responseInfo.result;
				JSONArray jsonArray = JSON.parseObject(str).getJSONArray("data");
				strList = new ArrayList<BYHSy_badafenlei_data>();
				for(int i=0;i<jsonArray.size();i++){
					JSONObject object = jsonArray.getJSONObject(i);
					BYHSy_badafenlei_data data = new BYHSy_badafenlei_data();
					data.setId(object.getString("id"));
					data.setName(object.getString("name"));
					strList.add(data);
				}
				// The list is appended to rather than replaced, so a second call would show the
				// categories twice.
				mAdapter.addAll(strList);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				mLoadingView.setVisibility(View.GONE);
			}
		});
	}
	
	private void initView(){
		mListView = (ListView) findViewById(R.id.lv_classificaton_listview);
		mLoadingView = (LoadingView) findViewById(R.id.ldv_classification_loading);
		mAdapter = new ListViewAdapter();
		mListView.setAdapter(mAdapter);
		view = getLayoutInflater().inflate(R.layout.item_layout_popwindow, null);
		mTagGroup = (TagGroup) view.findViewById(R.id.tag_group);
		mBackgroudView = findViewById(R.id.v_classification_view);
	}
	
	/**
	 * listview的适配器
	 * 
	 */
	class ListViewAdapter extends BaseAdapter{

		private List<BYHSy_badafenlei_data> stringList = new ArrayList<BYHSy_badafenlei_data>();
		private List<BYHSy_badafenlei_data> classiList = new ArrayList<BYHSy_badafenlei_data>();
		
		/**
		 * Appends to the current rows; removeAll is the only way to clear them.
		 */
		public void addAll(List<BYHSy_badafenlei_data> list){
			stringList.addAll(list);
			notifyDataSetChanged();
		}
		
		public void add(BYHSy_badafenlei_data str){
			stringList.add(str);
			notifyDataSetChanged();
		}
		
		public void removeAll(){
			stringList.clear();
			notifyDataSetChanged();
		}
		
		
		@Override
		public int getCount() {
			return stringList.size();
		}

		@Override
		public Object getItem(int position) {
			return stringList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the holder stored in their tag, which avoids repeated inflation
			// and lookups.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(PJClassificationActivity.this).inflate(R.layout.item_layout_classification, null);
				viewHolder.textTv = (TextView) convertView.findViewById(R.id.tv_item_layout_classification_text);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.textTv.setText(stringList.get(position).getName());
			return convertView;
		}

		class ViewHolder{
			TextView textTv;
			TextView tipTv;
		}
		
	}
	
}
