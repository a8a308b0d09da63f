/*
 * Serializable callbacks for image picking: single or multiple selection by path, a captured
 * camera file, and preview position changes.
 */
package com.melronix.yr.thirdlibrary.imgsel.common;

import java.io.File;
import java.io.Serializable;

public interface Callback extends Serializable {
    void onSingleImageSelected(String path);
    void onImageSelected(String path);
    void onImageUnselected(String path);
    void onCameraShot(File imageFile);
    void onPreviewChanged(int position, int size, boolean isChecked);
}
