package com.melronix.yr.citylist.widget;

import java.util.Comparator;

// Since we're dealing with contact items, it would be nice to have a
// default comparator that compares one item to another using the
// contact name.
public class BYHContactItemComparator implements Comparator<BYHContactItemInterface>
{
	// This is where the magic takes place - compare by name.
	@Override
	public int compare(BYHContactItemInterface lhs, BYHContactItemInterface rhs)
	{
		// A null key on either side always yields -1, even when both are null, so items without a
		// key are not ordered consistently.
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
		{
			return (lhs.getItemForIndex().compareTo(rhs.getItemForIndex()));
		}
		return(-1);
	}
}
