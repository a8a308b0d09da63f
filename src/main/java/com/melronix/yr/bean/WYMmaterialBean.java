/*
 * Parsed completion proof: one data node with a remark, a cover image and a list of image
 * addresses.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 执行者提交的完成凭证（Gson 解析 .../compete/attachment）
 */
public class WYMmaterialBean {

    private DataBean data;

    public WYMmaterialBean() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String remark;//说明
        private String coverimagename;//封面
        /**
         * Null if the key is missing and empty if no images were sent. The order follows the
         * response.
         */
        private List<String> imagelist;//图片地址

        public DataBean() {
            super();
        }

        public String getRemark() {
            return remark;
        }

        public String getCoverimagename() {
            return coverimagename;
        }

        public List<String> getImagelist() {
            return imagelist;
        }
    }
}
