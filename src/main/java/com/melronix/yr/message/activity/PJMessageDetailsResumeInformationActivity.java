/*
 * Shows a pull-to-refresh list of received resumes loaded from the server in counts that grow by
 * five. onCreate builds the views, creates the HTTP helper and requests the first five; pull-down
 * and pull-up both call getdata, whose callback puts the returned list in a new adapter, hides the
 * loading view, manages the empty-state view and closes the refresh indicator. The size field is
 * shared by both pull handlers: pull-down resets it to 5 and pull-up adds 5. Each reply replaces
 * the shown list rather than appending to it.
 */
package com.melronix.yr.message.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.adapter.HXPResumeAdapter;
import com.melronix.yr.bean.HXPResumeData;
import com.melronix.yr.bean.HXPapplicantionData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshListView;
import com.melronix.yr.server.ApplicationRequiremsg;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:PJMessageDetailsResumeInformationActivity
 * 功能:收到简历
 */
public class PJMessageDetailsResumeInformationActivity extends PJTopActivity {
	private List<HXPResumeData>list = new ArrayList<HXPResumeData>();
	private PullToRefreshListView mPullToRefreshListView;
	private HXPResumeAdapter adpter;
	private HXPHttpServer httpserver;
	private List<HXPapplicantionData> resumedata=new ArrayList<HXPapplicantionData>();
	/**
	 * Count passed to the server; it starts at 5 and goes 5, 10, 15 as the user pulls up.
	 */
	private int size=5;
	/**
	 * The "no resumes" view currently in the parent layout, or null when none is shown; kept so
	 * the next reply can remove it.
	 */
	private View emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details_resume_information);
		
		initTopbar("收到简历");
		initView();
		// Must be created before getdata runs, and initView must come first because the reply
		// callback uses mPullToRefreshListView.
		httpserver= new HXPHttpServer();
		getdata(size);
	

	}
	/**
	 * Sends the requested count to the server; every UI change happens in the callback, not here.
	 */
	private void getdata(int size) {
		
		httpserver.getResume_list(size, new ApplicationRequiremsg() {
			
			@Override
			public void getapplcationmsg(List<HXPapplicantionData> data) {
				
				// null: the request failed; the list stays and the refresh indicator closes
				if (data == null) {
					mPullToRefreshListView.onRefreshComplete();
					return;
				}
				// Each reply replaces the previous data and gets a fresh adapter, so a pull-up
				// shows the whole returned list, not an appended page.
				resumedata = data;
				adpter = new HXPResumeAdapter(PJMessageDetailsResumeInformationActivity.this, resumedata);
				
				((LoadingView) findViewById(R.id.loadview)).setVisibility(View.GONE);	
				
				// An empty result shows a single "no resumes" view in the parent layout;
				// any earlier copy is removed before each reply is shown.
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_details_resume_parent);
				if (emptyView != null) {
					relativeLayout.removeView(emptyView);
					emptyView = null;
				}
				if(data.size()==0)
				{
					// Built in code as a full-size layout holding one horizontally centered 16sp
					// black line of text.
					LinearLayout view = new LinearLayout(PJMessageDetailsResumeInformationActivity.this);
					ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

					TextView tv1 = new TextView(PJMessageDetailsResumeInformationActivity.this);
					tv1.setLayoutParams(vlp);
					tv1.setText("您收到的简历空空如也!");
					tv1.setTextSize(16);
					tv1.setGravity(Gravity.CENTER_HORIZONTAL);
					tv1.setTextColor(getResources().getColor(R.color.black));
					view.addView(tv1);
					relativeLayout.addView(view);
					emptyView = view;
						
				}
				
				// The adapter is set even for an empty reply, so rows from an earlier reply
				// disappear.
				mPullToRefreshListView.setAdapter(adpter);
				mPullToRefreshListView.onRefreshComplete();
				
			}
		});
	
	
	}
	
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setMode(BYHPullToRefreshBase.Mode.BOTH);
		// With BOTH mode, either edge can start a refresh, and OnRefreshListener2 sends each edge
		// to its own method below.
		mPullToRefreshListView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					BYHPullToRefreshBase<ListView> refreshView) {

				// 下拉刷新
				mPullToRefreshListView.getLoadingLayoutProxy(true, false)
						.setPullLabel("下拉刷新...");
				mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
				mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开即可刷新...");
				// Current date and time in abbreviated form, shown as the last-update label.
				String label = DateUtils.formatDateTime(PJMessageDetailsResumeInformationActivity.this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后更新时间：" + label);
						
						// Resetting to 5 makes pull-down reload only the first five, dropping rows
						// added by earlier pull-ups.
						size=5;
						getdata(size);
					
						// The refresh indicator is closed when the reply arrives.
				
			}

			@Override
			public void onPullUpToRefresh(
					BYHPullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				mPullToRefreshListView.getLoadingLayoutProxy(false, true)
						.setPullLabel("上拉加载更多...");
				mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
				mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开即可加载...");

				String label1 = DateUtils.formatDateTime(PJMessageDetailsResumeInformationActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				mPullToRefreshListView.getLoadingLayoutProxy()
						.setLastUpdatedLabel("最后更新时间：" + label1);
				//更新数量
				size=size+5;
				// After the first load and two pull-ups this requests 15; the indicator closes
				// when the reply's callback runs.
				getdata(size);
				
			}
		});
	}
}
