/*
 * Grid item callbacks: a plain image click, and a checked-state click that returns an int.
 */
package com.melronix.yr.thirdlibrary.imgsel.common;

import com.melronix.yr.thirdlibrary.imgsel.bean.Image;

/**
 * grid视图 item点击事件回调接口
 */
public interface OnItemClickListener {
    void onImageClick(int position, Image image);
    int onCheckedClick(int position, Image image);
}
