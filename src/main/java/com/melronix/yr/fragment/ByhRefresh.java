/*
 * Callback through which an implementer is told, by a boolean flag, whether its data needs
 * refreshing.
 */
package com.melronix.yr.fragment;

public interface ByhRefresh {

	void isNeedRefreshData(boolean b);
}
