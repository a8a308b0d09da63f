/*
 * Lists job posts together with their applicants' resumes, in reverse order of the given list, so
 * its last element appears first. The count is fixed from the list size at construction, and
 * getItem, getItemId and getView all map a position p to index size - p - 1. Each bind alternates
 * the row background and rebuilds the PJLinearLayoutResume from the item's resumes. It also
 * attaches a PJRotateImageView click listener built from the resume area, the icon and a text
 * view.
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
import com.melronix.yr.bean.HXPapplicantionData;
import com.melronix.yr.message.activity.PJLinearLayoutResume;
import com.melronix.yr.view.PJRotateImageView;

import java.util.List;

/**
 * 当前应聘岗位的简历
 */
public class HXPResumeAdapter extends BaseAdapter {
	private List<HXPapplicantionData> resumelist;
	private Context context;
	int size;

	public HXPResumeAdapter(Context context, List<HXPapplicantionData> resume) {
		this.context = context;
		this.resumelist = resume;
		// size is captured once here, so later additions to or removals from the list do not
		// change getCount.
		size = resumelist.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// With size 4, position 0 maps to index 3 and position 3 maps to index 0.
		return resumelist.get(size - position - 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's index in the list, not its position on screen.
		return size - position - 1;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(
					R.layout.hxplist_resume_item, null);
			holder.title = (TextView) convertview
					.findViewById(R.id.text_resume_title);
			holder.abstracts = (TextView) convertview
					.findViewById(R.id.text_resume_abstract);
			holder.resume_img = (ImageView) convertview
					.findViewById(R.id.img_resume_img);
			holder.num = (TextView) convertview
					.findViewById(R.id.text_resume_num);
			holder.more_icon = (ImageView) convertview
					.findViewById(R.id.iv_item_resume_icon);
			holder.all_info = (PJLinearLayoutResume) convertview
					.findViewById(R.id.PJLLR_item_resume_info);
			holder.layout = (LinearLayout) convertview
					.findViewById(R.id.layout_item);
			holder.textTv = (TextView) convertview.findViewById(R.id.tv_item_resume_text);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// Even screen positions get the conersnormal background and odd ones get
		// layout_radius_green, counted after the reversal.
		if (position % 2 == 0) {
			holder.layout.setBackgroundResource(R.drawable.conersnormal);
		} else {
			holder.layout
					.setBackgroundResource(R.drawable.layout_radius_green);
		}

		// The resume views are cleared on every bind and rebuilt only when the item has resumes.
		holder.all_info.removeAllViews();
		if (resumelist.get(size - position - 1) != null && resumelist.get(size - position - 1).getResumelist() != null
				&& resumelist.get(size - position - 1).getResumelist().size() > 0) {

			// setView receives the resumes, the post's data id and the screen position, not the
			// list index.
			holder.all_info.setView(resumelist.get(size - position - 1).getResumelist(), resumelist.get(size - position - 1).getData()
					.getId(), position);
		}

		holder.title.setText(resumelist.get(size - position - 1).getData().getTitle());
		holder.abstracts.setText(resumelist.get(size - position - 1).getData().getAbstracts());
		// Shows the number of resumes, with 0 when the resume list is null; getData() must be
		// non-null for the title and abstract set just above.
		holder.num.setText(""
				+ (resumelist.get(size - position - 1).getResumelist() == null ? 0
						: resumelist.get(size - position - 1).getResumelist().size()));
		// A new PJRotateImageView is set as the row's click listener on every bind, replacing the
		// listener left from the row's earlier use.
		PJRotateImageView rotateImageView = new PJRotateImageView(holder.all_info, holder.more_icon, holder.textTv);
		convertview.setOnClickListener(rotateImageView);

		// The image URL is the fixed prefix followed by the post's imagepath, and the image is
		// scaled to fit inside 200 by 200 pixels.
		Picasso.with(context)
				.load(Uri.parse("http://cdn.example/"
								+ resumelist.get(size - position - 1).getData()
								.getImagepath())).resize(200, 200).centerInside()
				.placeholder(R.drawable.icon_green)
				.error(R.drawable.noimage_round_h).into(holder.resume_img);

		return convertview;
	}

	class ViewHolder {
		TextView title, num, abstracts, textTv;
		LinearLayout layout;
		ImageView resume_img, more_icon;
		PJLinearLayoutResume all_info;
	}
}
