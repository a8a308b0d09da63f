package com.melronix.yr.thirdlibrary.imgsel.common;

import com.melronix.yr.thirdlibrary.imgsel.bean.Folder;

/**
 * Callback on a directory changed.
 */
public interface OnFolderChangeListener {
    void onChange(int position, Folder folder);
}
