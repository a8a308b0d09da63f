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
		// Items without a key are ordered before items with a key, and are equal to each other.
		if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
		{
			return (lhs.getItemForIndex().compareTo(rhs.getItemForIndex()));
		}
		if (lhs.getItemForIndex() == null && rhs.getItemForIndex() == null)
		{
			return(0);
		}
		return(lhs.getItemForIndex() == null ? -1 : 1);
	}
}
