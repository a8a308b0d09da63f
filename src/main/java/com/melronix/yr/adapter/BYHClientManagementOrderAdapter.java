/*
 * Binds client-management entries to list rows. Each row shows a request's cover image, shortened
 * title, creation time and description, then one or more client slots with a photo and a name.
 * getView inflates the row layout only when no recycled view is given, caches its child views in a
 * ViewHolder stored as the view tag, and takes that holder back on reuse. The entry's type chooses
 * the layout: type 0 hides slot 0 and fills slots 1 to 3 from the first one to three display
 * entries, while any other type shows only slot 0, filled from the first entry. Every image is
 * loaded through Picasso, resized to 200 by 200 and centered inside, with a placeholder and an
 * error drawable.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.bean.BYHClientManagementData;
import com.melronix.yr.utils.CircleImageView;

import java.util.List;

public class BYHClientManagementOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The same list reference the caller passes in is stored, so changes the caller makes to it
	 * show up after the adapter is told the data changed.
	 */
	private List<BYHClientManagementData> totallist;

	public BYHClientManagementOrderAdapter(Context context,
			List<BYHClientManagementData> totallist) {
		super();
		this.context = context;
		this.totallist = totallist;
	}

	@Override
	public int getCount() {
		// Row count follows the list size, so an empty list gives no rows.
		return totallist.size();
	}

	@Override
	public Object getItem(int position) {
		return totallist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a new row: it is inflated with a null parent, and every child
		// view is looked up once here instead of on each bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_client_management_client, null);
			viewHolder.orderImg = (CircleImageView) convertView
					.findViewById(R.id.iv_client_management_img);
			viewHolder.img0 = (CircleImageView) convertView
					.findViewById(R.id.iv_client_management_clientImg0);
			viewHolder.img1 = (CircleImageView) convertView
					.findViewById(R.id.iv_client_management_clientImg1);
			viewHolder.img2 = (CircleImageView) convertView
					.findViewById(R.id.iv_client_management_clientImg2);
			viewHolder.img3 = (CircleImageView) convertView
					.findViewById(R.id.iv_client_management_clientImg3);
			viewHolder.orderTitle = (TextView) convertView
					.findViewById(R.id.tv_client_management_title);
			viewHolder.orderCreateTime = (TextView) convertView
					.findViewById(R.id.tv_client_management_createTime);
			viewHolder.orderAbs = (TextView) convertView
					.findViewById(R.id.tv_client_management_details);
			viewHolder.clientName0 = (TextView) convertView
					.findViewById(R.id.tv_client_management_clientName0);
			viewHolder.clientName1 = (TextView) convertView
					.findViewById(R.id.tv_client_management_clientName1);
			viewHolder.clientName2 = (TextView) convertView
					.findViewById(R.id.tv_client_management_clientName2);
			viewHolder.clientName3 = (TextView) convertView
					.findViewById(R.id.tv_client_management_clientName3);
			viewHolder.ll0 = (LinearLayout) convertView
					.findViewById(R.id.ll_client_management_clientDetai0);
			viewHolder.ll1 = (LinearLayout) convertView
					.findViewById(R.id.ll_client_management_clientDetai1);
			viewHolder.ll2 = (LinearLayout) convertView
					.findViewById(R.id.ll_client_management_clientDetai2);
			viewHolder.ll3 = (LinearLayout) convertView
					.findViewById(R.id.ll_client_management_clientDetai3);
			viewHolder.img_order = (ImageView) convertView
					.findViewById(R.id.iv_client_management_img_order);
			viewHolder.img_demand = (ImageView) convertView
					.findViewById(R.id.iv_client_management_img_demand);
			// Storing the holder as the tag is what lets the reuse branch below recover it without
			// any findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 订单/需求图片
		Picasso.with(context)
				.load(totallist.get(position).getRequireEntity()
						.getCoverimagename()).resize(200, 200).centerInside()
				.placeholder(R.drawable.icon_green)
				.error(R.drawable.noimage_round_h).into(viewHolder.orderImg);

		// 订单/需求标题
		String stitle = totallist.get(position).getRequireEntity().getTitle();
		// Titles of seven or more characters are cut to their first six. For example, an
		// eight-character title keeps characters 0 to 5, while a six-character title shows in
		// full. Both cases get the same separator suffix.
		if (stitle.length() >= 7) {
			viewHolder.orderTitle.setText(stitle.substring(0, 6) + "  |  ");

		} else {
			viewHolder.orderTitle.setText(stitle + "  |  ");
		}

		// 订单/需求的发布时间
		viewHolder.orderCreateTime.setText(totallist.get(position)
				.getRequireEntity().getCreatetime()
				+ "发布");
		// 订单/需求描述
		viewHolder.orderAbs.setText(totallist.get(position).getRequireEntity()
				.getAbstracts());

		// 若type==0则是需求详情,否则是订单详情
		if (totallist.get(position).getType() == 0) {
			// All four slot visibilities are set before the size check, so a recycled row does not
			// keep slot visibility from the item it showed before. The size branches below then
			// hide only the slots they leave unused.
			viewHolder.img_demand.setVisibility(View.VISIBLE);
			viewHolder.ll0.setVisibility(View.INVISIBLE);
			viewHolder.ll1.setVisibility(View.VISIBLE);
			viewHolder.ll2.setVisibility(View.VISIBLE);
			viewHolder.ll3.setVisibility(View.VISIBLE);

			// 若需求详情的客户只有1个
			if (totallist.get(position).getInfoEntityDisplayVOs().size() == 1) {
				// Only slot 1 is used when there is one client.
				viewHolder.ll2.setVisibility(View.GONE);
				viewHolder.ll3.setVisibility(View.GONE);
				// A photo loads only when both the resume entity and its photo are non-null. A
				// null photo skips the Picasso call entirely rather than loading the error
				// drawable.
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity() != null) {
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(0).getResumeEntity().getPhoto() != null) {
						Picasso.with(context)
								.load(Uri
										.parse(totallist
												.get(position)
												.getInfoEntityDisplayVOs()
												.get(0).getResumeEntity()
												.getPhoto()))
								.resize(200, 200).centerInside()
								.placeholder(R.drawable.icon_green)
								.error(R.drawable.noimage_round_h)
								.into(viewHolder.img1);
					}
				}
				// The name is guarded separately by the same resume-entity check, so a client
				// without a resume entity gets no name text set.
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity() != null) {
					viewHolder.clientName1.setText(totallist.get(position)
							.getInfoEntityDisplayVOs().get(0)
							.getResumeEntity().getName());
				}
			} else if (totallist.get(position).getInfoEntityDisplayVOs().size() == 2) { // 若需求详情的客户只有2个
				// With two entries only slot 3 is hidden, and slots 1 and 2 take entries 0 and 1
				// in that order.
				viewHolder.ll3.setVisibility(View.GONE);
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity() != null) {
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(0).getResumeEntity().getPhoto() != null) {
						Picasso.with(context)
								.load(Uri
										.parse(totallist
												.get(position)
												.getInfoEntityDisplayVOs()
												.get(0).getResumeEntity()
												.getPhoto()))
								.resize(200, 200).centerInside()
								.placeholder(R.drawable.icon_green)
								.error(R.drawable.noimage_round_h)
								.into(viewHolder.img1);
					}
					// Entry 1 is read only inside the check on entry 0.
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(1).getResumeEntity() != null
							&& totallist.get(position).getInfoEntityDisplayVOs()
							.get(1).getResumeEntity().getPhoto() != null) {
						Picasso.with(context)
								.load(Uri
										.parse(totallist
												.get(position)
												.getInfoEntityDisplayVOs()
												.get(1).getResumeEntity()
												.getPhoto()))
								.resize(200, 200).centerInside()
								.placeholder(R.drawable.icon_green)
								.error(R.drawable.noimage_round_h)
								.into(viewHolder.img2);
					}
				}
				// Names are set only when entry 0 has a resume entity, and entry 1's name only
				// when it has one too.
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity() != null) {
					viewHolder.clientName1.setText(totallist.get(position)
							.getInfoEntityDisplayVOs().get(0)
							.getResumeEntity().getName());
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(1).getResumeEntity() != null) {
						viewHolder.clientName2.setText(totallist.get(position)
								.getInfoEntityDisplayVOs().get(1)
								.getResumeEntity().getName());
					}
				}
			} else if (totallist.get(position).getInfoEntityDisplayVOs().size() == 3) { // 若需求详情的客户有3个
				// With three entries slots 1 to 3 all stay visible and map to entries 0 to 2 in
				// order. Photos for entries 1 and 2 are each checked for their own resume entity
				// and photo.
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity() != null) {
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(0).getResumeEntity().getPhoto() != null) {
						Picasso.with(context)
								.load(Uri
										.parse(totallist
												.get(position)
												.getInfoEntityDisplayVOs()
												.get(0).getResumeEntity()
												.getPhoto()))
								.resize(200, 200).centerInside()
								.placeholder(R.drawable.icon_green)
								.error(R.drawable.noimage_round_h)
								.into(viewHolder.img1);
					}
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(1).getResumeEntity() != null
							&& totallist.get(position).getInfoEntityDisplayVOs()
							.get(1).getResumeEntity().getPhoto() != null) {
						Picasso.with(context)
								.load(Uri
										.parse(totallist
												.get(position)
												.getInfoEntityDisplayVOs()
												.get(1).getResumeEntity()
												.getPhoto()))
								.resize(200, 200).centerInside()
								.placeholder(R.drawable.icon_green)
								.error(R.drawable.noimage_round_h)
								.into(viewHolder.img2);
					}
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(2).getResumeEntity() != null
							&& totallist.get(position).getInfoEntityDisplayVOs()
							.get(2).getResumeEntity().getPhoto() != null) {
						Picasso.with(context)
								.load(Uri
										.parse(totallist
												.get(position)
												.getInfoEntityDisplayVOs()
												.get(2).getResumeEntity()
												.getPhoto()))
								.resize(200, 200).centerInside()
								.placeholder(R.drawable.icon_green)
								.error(R.drawable.noimage_round_h)
								.into(viewHolder.img3);
					}
				}
				// Names of entries 1 and 2 are set only when they have a resume entity.
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity() != null) {
					// Slot 1 always takes entry 0's name, and slots 2 and 3 take entries 1 and 2
					// when each has a resume entity.
					viewHolder.clientName1.setText(totallist.get(position)
							.getInfoEntityDisplayVOs().get(0)
							.getResumeEntity().getName());
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(1).getResumeEntity() != null) {
						viewHolder.clientName2.setText(totallist.get(position)
								.getInfoEntityDisplayVOs().get(1)
								.getResumeEntity().getName());
					}
					if (totallist.get(position).getInfoEntityDisplayVOs()
							.get(2).getResumeEntity() != null) {
						viewHolder.clientName3.setText(totallist.get(position)
								.getInfoEntityDisplayVOs().get(2)
								.getResumeEntity().getName());
					}
				}
			} else {
				// Any other count, including zero or more than three, hides slots 1 to 3. Slot 0
				// was already made invisible above, so no client slot shows and only the request
				// fields remain.
				viewHolder.ll1.setVisibility(View.INVISIBLE);
				viewHolder.ll2.setVisibility(View.INVISIBLE);
				viewHolder.ll3.setVisibility(View.INVISIBLE);
			}
		} else { // 反之则是订单详情
			// Order rows show only slot 0 and hide the demand marker and slots 1 to 3. This branch
			// reads only the first display entry, so it needs the list to hold at least one entry.
			viewHolder.img_demand.setVisibility(View.INVISIBLE);
			viewHolder.ll0.setVisibility(View.VISIBLE);
			viewHolder.ll1.setVisibility(View.INVISIBLE);
			viewHolder.ll2.setVisibility(View.INVISIBLE);
			viewHolder.ll3.setVisibility(View.INVISIBLE);
			if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
					.getResumeEntity() != null) {
				if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
						.getResumeEntity().getPhoto() != null) {
					Picasso.with(context)
							.load(Uri
									.parse(totallist
											.get(position)
											.getInfoEntityDisplayVOs().get(0)
											.getResumeEntity().getPhoto()))
							.resize(200, 200).centerInside()
							.placeholder(R.drawable.icon_green)
							.error(R.drawable.noimage_round_h)
							.into(viewHolder.img0);
				}
			}
			// Slot 0's name is set only when the first entry has a resume entity, independent of
			// whether its photo was present.
			if (totallist.get(position).getInfoEntityDisplayVOs().get(0)
					.getResumeEntity() != null) {
				viewHolder.clientName0.setText(totallist.get(position)
						.getInfoEntityDisplayVOs().get(0).getResumeEntity()
						.getName());
			}
		}
		// The same view is returned whether it was just inflated or recycled, now bound to this
		// position.
		return convertView;
	}

	/**
	 * One holder exists per inflated row. Its fields keep the child views found at inflation, and
	 * the numbers 0 to 3 match the numbered client slots in the layout ids.
	 */
	class ViewHolder {
		CircleImageView orderImg, img0, img1, img2, img3;
		TextView orderTitle, orderCreateTime, orderAbs;
		TextView clientName0, clientName1, clientName2, clientName3;
		LinearLayout ll0, ll1, ll2, ll3;
		ImageView img_order, img_demand;
	}
}
