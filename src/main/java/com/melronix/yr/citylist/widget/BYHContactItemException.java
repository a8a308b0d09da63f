/*
 * Checked exception with a no-message form and a form that stores a message.
 */
package com.melronix.yr.citylist.widget;

public class BYHContactItemException extends Exception
{
	public BYHContactItemException()
	{
	}

	public BYHContactItemException(String message)
	{
		super(message);
	}
}
