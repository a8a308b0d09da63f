package com.melronix.yr.citylist.widget;

/**
 * <b>IMPORTANT</b> - the object you are working with needs to have
 * some kind of identification for the section. For example, a
 * Contact has a Last Name - thus the section would be where the
 * last name starts (A, B, C, etc.).
 */
public interface BYHContactItemInterface
{
	/**
	 * Keep in mind that the item needs to have some identifying string (such as a name) of some
	 * kind. The section of the item is where that string starts.
	 * @return The String that represents the section of the item.
	 */
	public String getItemForIndex();

	/**
	 * Similar to the section for index, an item will need to be constructed to be displayed into
	 * the list. Most likely with an ArrayAdapter.
	 * @return The string used to display into the list - usually the entire string (such as a name).
	 */
	public String getDisplayInfo();
}
