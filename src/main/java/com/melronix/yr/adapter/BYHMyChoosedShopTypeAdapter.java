/*
 * Shows chosen shop-type entries as rows holding a name line and a price line. The type given at
 * construction decides the naming: type 0 shows each entry's plain name, and any other type
 * switches on the entry's numeric pid. For a known pid with a short name, that path prefixes a
 * category name read from the application-wide ACache. Rows reuse their child views through a
 * ViewHolder kept in the view tag.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.utils.ACache;

import java.util.List;

/**
 * display for shop types
 */
public class BYHMyChoosedShopTypeAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller's list is used directly, so the row count and row content follow that list.
	 */
	List<BYHShopTypeData> list;
	/**
	 * This is set once in the constructor. A value of 0 selects plain names, and any other value
	 * selects the pid-based naming in getView.
	 */
	int type;

	public BYHMyChoosedShopTypeAdapter(Context context,
			List<BYHShopTypeData> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// An empty list yields no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift when items are inserted or removed
		// earlier in the list.
		return position;
	}

	/**
	 * The holder caches the name and price views of one inflated row so rebinding needs no view
	 * lookups.
	 */
	class ViewHolder {
		TextView txt;
		TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse the cached holder; every branch below sets both text views, so no
		// row keeps the text of the row it last showed.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_skill_service, null);
			viewHolder.txt = (TextView) convertView
					.findViewById(R.id.item_skill_name);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.item_skill_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The pid must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException otherwise and the row is never returned. This parse runs before
		// the type check, so the requirement applies to type 0 as well.
		int pid = Integer.parseInt(list.get(position).getPid());
		String name = list.get(position).getName();
		// 根据type来判断要获取的是我选的哪个值
		if (type == 0) {
			viewHolder.txt.setText(list.get(position).getName());
			// The price line is a fixed label followed by the entry's price, built the same way in
			// every branch.
			viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
					+ list.get(position).getPrice());
		} else {
			// 根据pid的不同设置相应的值
			switch (pid) {
			// Pids 50 to 57 map to the cache keys sy_classifyName0 to sy_classifyName7, and pids
			// 60 and 61 map to sy_classifyName8 and sy_classifyName9. Pids 58 and 59 have no case
			// and fall through to the default branch.
			case 50:
				// Names of up to seven characters get the cached category name in front, with the
				// name in parentheses. For example, pid 50 with the name "Cut" shows the value
				// stored under sy_classifyName0 followed by "(Cut)". Names of eight or more
				// characters show on their own.
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName0")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 51:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName1")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 52:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName2")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 53:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName3")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 54:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName4")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 55:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName5")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 56:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName6")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 57:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName7")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			// Pid 60 uses key index 8, so the key index cannot be computed as pid minus 50 once
			// the pid is above 57.
			case 60:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName8")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			case 61:
				if (name.length() <= 7) {
					viewHolder.txt
							.setText(ACache
									.getInstance(
											MyApplication.getInstance()
													.getApplicationContext())
									.getAsString("sy_classifyName9")
									+ "("
									+ name
									+ ")");
				} else {
					viewHolder.txt.setText(name);
				}
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			// Any other pid shows the plain name without a category prefix.
			default:
				viewHolder.txt.setText(name);
				viewHolder.price.setText("\u6280\u80FD" + "\u4EF7\u683C:\uFFE5"
						+ list.get(position).getPrice());
				break;
			}
		}
		// The returned view is freshly inflated or recycled, and in both cases it now holds this
		// position's name and price.
		return convertView;
	}

}
