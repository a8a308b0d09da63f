package com.melronix.yr.citylist.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Index list adapter: each row is the given layout, with a letter header above the first item of
 * each section (the first letter of getItemForIndex, "#" when it is no letter). Subclasses fill
 * the row in populateDataForRow. In search mode no headers are shown.
 */
public abstract class BYHContactListAdapter extends ArrayAdapter<BYHContactItemInterface> implements SectionIndexer
{
	private int resource;
	private boolean inSearchMode = false;

	public BYHContactListAdapter(Context _context, int _resource, List<BYHContactItemInterface> _items)
	{
		super(_context, _resource, _items);
		resource = _resource;
	}

	/**
	 * Fills one row; parentView holds the inflated row layout.
	 */
	public abstract void populateDataForRow(View parentView, BYHContactItemInterface item, int position);

	public void setInSearchMode(boolean isInSearchMode)
	{
		inSearchMode = isInSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout rowLayout;
		TextView sectionView;
		if (convertView == null)
		{
			// Row = letter header + the given row layout
			rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(LinearLayout.VERTICAL);
			sectionView = new TextView(getContext());
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
					getContext().getResources().getDisplayMetrics());
			sectionView.setPadding(pad * 2, pad / 2, pad, pad / 2);
			sectionView.setBackgroundColor(0xFFEEEEEE);
			sectionView.setTextColor(Color.GRAY);
			rowLayout.addView(sectionView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			View row = LayoutInflater.from(getContext()).inflate(resource, rowLayout, false);
			rowLayout.addView(row);
			rowLayout.setTag(sectionView);
		}
		else
		{
			rowLayout = (LinearLayout) convertView;
			sectionView = (TextView) rowLayout.getTag();
		}

		BYHContactItemInterface item = getItem(position);
		String section = getSectionOf(item);
		boolean firstOfSection = position == 0 || !section.equals(getSectionOf(getItem(position - 1)));
		if (!inSearchMode && firstOfSection)
		{
			sectionView.setText(section);
			sectionView.setVisibility(View.VISIBLE);
		}
		else
		{
			sectionView.setVisibility(View.GONE);
		}

		populateDataForRow(rowLayout, item, position);
		return rowLayout;
	}

	/**
	 * The section letter of an item: the first letter of its pinyin in upper case, "#" when it is no letter.
	 */
	private String getSectionOf(BYHContactItemInterface item)
	{
		String index = item.getItemForIndex();
		if (index == null || index.trim().length() == 0)
		{
			return "#";
		}
		char c = Character.toUpperCase(index.trim().charAt(0));
		if (c >= 'A' && c <= 'Z')
		{
			return String.valueOf(c);
		}
		return "#";
	}

	/**
	 * The sections in list order, one per distinct letter.
	 */
	@Override
	public Object[] getSections()
	{
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++)
		{
			String section = getSectionOf(getItem(i));
			if (!sections.contains(section))
			{
				sections.add(section);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	/**
	 * First position of the given section; past the end gives the last item.
	 */
	@Override
	public int getPositionForSection(int sectionIndex)
	{
		Object[] sections = getSections();
		if (sections.length == 0)
		{
			return 0;
		}
		if (sectionIndex >= sections.length)
		{
			sectionIndex = sections.length - 1;
		}
		if (sectionIndex < 0)
		{
			sectionIndex = 0;
		}
		for (int i = 0; i < getCount(); i++)
		{
			if (sections[sectionIndex].equals(getSectionOf(getItem(i))))
			{
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		if (position < 0 || position >= getCount())
		{
			return 0;
		}
		Object[] sections = getSections();
		String section = getSectionOf(getItem(position));
		for (int i = 0; i < sections.length; i++)
		{
			if (sections[i].equals(section))
			{
				return i;
			}
		}
		return 0;
	}
}
