/*
 * Loads top-level service categories from the server and shows them as a one-column list of image
 * and name rows. The activity starts the request in initView, and the callback fills the adapter
 * and hides the loading view. On API 21 and up the adapter is attached only after the enter
 * animation, so the layout animation plays over a visible list. Tapping a row returns the
 * category's name and id to the caller with result code 9 and closes the screen.
 */
package com.melronix.yr.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.bean.BYHSy_badafenlei_data;
import com.melronix.yr.resume.GridRecyclerView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.thirdlibrary.RoundImageView;
import com.melronix.yr.utils.PJDensityUtil;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类选择页面
 * 
 */
public class HXPClassify extends PJTopActivity {
	private GridRecyclerView list_classify;
	private HxpclassifyAdapter adapter;
	/**
	 * Shared by the activity and its adapter: setlist replaces this reference, and the adapter
	 * reads it for its count and items.
	 */
	List<BYHSy_badafenlei_data> totallist = new ArrayList<BYHSy_badafenlei_data>();
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		initTopbar("分类");
		initView();
	}

	@Override
	protected void initTopbar(String s) {
		// Passes null as the second top-bar argument to the two-argument version inherited from
		// PJTopActivity.
		initTopbar(s, null);
	}

	@Override
	public void onEnterAnimationComplete() {
		super.onEnterAnimationComplete();
		// onEnterAnimationComplete only runs on API 21 and up, so older devices get the adapter in
		// initView instead.
		list_classify.setAdapter(adapter);
		list_classify.scheduleLayoutAnimation();
	}

	public void initView() {
		list_classify = (GridRecyclerView) findViewById(R.id.listview_classify);
		loadingView = (LoadingView) findViewById(R.id.loading_classify);
		adapter = new HxpclassifyAdapter();
		list_classify.addItemDecoration(new SpaceItemDecoration(5));
		// Below API 21 the enter-animation callback never fires, so the adapter must be attached
		// here or the list stays empty.
		if (Build.VERSION.SDK_INT < 21) {
			list_classify.setAdapter(adapter);
		}
		// A span count of 1 gives a single column.
		GridLayoutManager layout = new GridLayoutManager(this, 1);
		list_classify.setLayoutManager(layout);

		HXPHttpServer server = new HXPHttpServer();
		server.getData_gridview(new HXPGetresultinfo() {

			@Override
			public void getResultInfo(Object result) {
				// The result is cast unchecked to the category list; a null result leaves the
				// loading view showing and the list unchanged.
				List<BYHSy_badafenlei_data> list = (List<BYHSy_badafenlei_data>) result;
				if (list != null) {
					loadingView.setVisibility(View.GONE);
					adapter.setlist(list);
				}
			}
		});
	}

	/**
	 * Gives every row a 20-pixel gap above it and none below. The width fields are set in the
	 * constructor from the screen width minus two 150dp columns, divided by 4.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		int mSpace;
		int left;
		int top;
		int width;
		int right;

		public SpaceItemDecoration(int space) {
			WindowManager wm1 = HXPClassify.this.getWindowManager();
			width = wm1.getDefaultDisplay().getWidth();
			int dip2px = PJDensityUtil.dip2px(HXPClassify.this, 150);
			// Example: on a 1080 px screen where 150dp is 450 px, right = (1080 - 900) / 4 = 45.
			right = (width - dip2px * 2) / 4;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int totalCount = adapter.getItemCount();
			int pos = parent.getChildAdapterPosition(view);
			outRect.top = 20;
			outRect.bottom = 0;
			Log.e("item", "" + pos);
		}
	}

	class HxpclassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Replaces the activity's shared list rather than copying into it, then redraws all rows.
		 */
		public void setlist(List<BYHSy_badafenlei_data> list) {
			totallist = list;
			notifyDataSetChanged();

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(HXPClassify.this);
			View inflate = inflater.inflate(R.layout.item_classify_list, parent, false);
			return new classifyHolder(inflate);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			classifyHolder classifyHolder = (classifyHolder) holder;
			// Position indexes straight into the shared list, so the list must not shrink between
			// notifyDataSetChanged and the next bind.
			final BYHSy_badafenlei_data data = totallist.get(position);
			bindClassifyHolder(classifyHolder, data);
		}

		@Override
		public int getItemCount() {
			return totallist.size();
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		class classifyHolder extends RecyclerView.ViewHolder {
			public TextView title;
			public RoundImageView img;
			public LinearLayout linearLayout;

			public classifyHolder(View view) {
				super(view);
				title = (TextView) view.findViewById(R.id.text_classify);
				img = (RoundImageView) view.findViewById(R.id.img_classify);
				linearLayout = (LinearLayout) view.findViewById(R.id.linear_click);
			}
		}

		void bindClassifyHolder(classifyHolder holder, final BYHSy_badafenlei_data data) {
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent i = new Intent();
					i.putExtra("result", data.getName());
					// The id goes out as a string, made by concatenating it with an empty string.
					i.putExtra("service_type_id",data.getId()+"");
					// 9 is the result code the caller must match in onActivityResult.
					setResult(9, i);
					finish();
				}
			});
			holder.title.setText(data.getName());
			Picasso.with(HXPClassify.this).load(data.getImagepath()).centerInside().resize(100, 100)
					.into(holder.img);
		}


	}

}
