/*
 * Holds one image folder: its name, path, cover image, image list and an isAll flag set through a
 * constructor. Equality compares paths ignoring case.
 */
package com.melronix.yr.thirdlibrary.imgsel.bean;

import java.util.List;

/**
 * 图片文件夹实体类
 */
public class Folder {

    public boolean isAll = false;

    public String name;
    public String path;
    public Image cover;
    public List<Image> images;

    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            if (other == null || this.path == null) {
                return super.equals(o);
            }
            // Reached only when the argument and this path are both non-null. A non-Folder
            // argument throws inside the cast, prints its trace and falls back to identity
            // comparison. A null other.path makes equalsIgnoreCase return false.
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
