/*
 * Carries image-picker settings, created only through the nested Builder, whose private
 * constructor copies every builder field into the public fields. A caller makes a Builder with an
 * ImageLoader, chains setters that each return the same builder, and calls build; any field not
 * set keeps the builder's default. Serializing an instance also writes the loader field, since it
 * is not transient.
 */
package com.melronix.yr.thirdlibrary.imgsel;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 图片选择的配置，用 Builder 创建
 */
public class ImgSelConfig implements Serializable {

    /** 是否多选 */
    public boolean multiSelect;
    /** 最多选几张 */
    public int maxNum;
    /** 第一格是否显示拍照 */
    public boolean needCamera;
    /**
     * Colors are ARGB ints of the kind Color produces, as the builder defaults show, not resource
     * ids.
     */
    public int statusBarColor;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public int btnTextColor;
    public int btnBgColor;
    public ImageLoader loader;

    private ImgSelConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.maxNum = builder.maxNum;
        this.needCamera = builder.needCamera;
        this.statusBarColor = builder.statusBarColor;
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.titleBgColor = builder.titleBgColor;
        this.btnTextColor = builder.btnTextColor;
        this.btnBgColor = builder.btnBgColor;
        this.loader = builder.loader;
    }

    /**
     * Fresh builders start with multi-select on, up to 9 images and the camera cell shown; setters
     * apply in call order, so a later call to the same setter overwrites an earlier one.
     */
    public static class Builder {

        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private int statusBarColor = Color.parseColor("#11CD6E");
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#11CD6E");
        private int btnTextColor = Color.WHITE;
        private int btnBgColor = Color.parseColor("#11CD6E");
        private ImageLoader loader;

        /**
         * The loader is set only here, with no setter for it, and a null loader is stored as
         * given.
         */
        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        /**
         * 本选择器不裁剪（唯一的调用方传 false），参数不保存
         */
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /**
         * No range check: the value is kept as passed, including zero or negative.
         */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        /**
         * 不裁剪，裁剪尺寸不保存，见 needCrop
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
