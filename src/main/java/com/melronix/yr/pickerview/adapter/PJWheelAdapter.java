/*
 * Generic interface that maps between item positions and items through getItem and indexOf, with
 * getItemsCount giving the number of positions.
 */
package com.melronix.yr.pickerview.adapter;

public interface PJWheelAdapter<T> {

    T getItem(int index);

    int indexOf(T o);

    int getItemsCount();
}
