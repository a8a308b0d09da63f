/*
 * Parsed response for favourited service providers: data holds an items list, and each item pairs
 * one shop record with the service types it offers. Every class here has getters only, so
 * instances are filled by reflection-based parsing and any absent key leaves its field null.
 * Reaching a shop takes getData, then getItems, then getCurrentEntity, and each step may return
 * null.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 收藏的服务方（Gson 解析 /mobile/oauth/shopfavorite/{uid}/list）
 */
public class WYMCollectsever {

    /**
     * Null when the response lacks a data node.
     */
    private DataBean data;

    public WYMCollectsever() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null, not empty, if the items key is missing.
         */
        private List<ItemsBean> items;

        public DataBean() {
            super();
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private CurrentEntityBean currentEntity;//店铺
            /**
             * One shop may list several service types, and each entry carries its own shop_id.
             */
            private List<SsEntityListBean> ssEntityList;//店铺服务类型

            public ItemsBean() {
                super();
            }

            public CurrentEntityBean getCurrentEntity() {
                return currentEntity;
            }

            public List<SsEntityListBean> getSsEntityList() {
                return ssEntityList;
            }

            public static class CurrentEntityBean {

                private String id;
                private String user_id;//店主用户id
                private String name;
                private String address;
                private String description;
                private String logo;//店铺图标
                /**
                 * Times are kept as raw strings, and no format is parsed here.
                 */
                private String createtime;
                private String starttime;
                private String endtime;
                private String service_day;//服务日，如"1,2,3,4,5"
                /**
                 * Coordinates stay strings and must be parsed before any map or distance use.
                 */
                private String lat;
                private String lng;
                private String mobile_number;

                public CurrentEntityBean() {
                    super();
                }

                public String getId() {
                    return id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public String getDescription() {
                    return description;
                }

                public String getLogo() {
                    return logo;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public String getService_day() {
                    return service_day;
                }

                public String getLat() {
                    return lat;
                }

                public String getLng() {
                    return lng;
                }

                public String getMobile_number() {
                    return mobile_number;
                }
            }

            public static class SsEntityListBean {

                /**
                 * Refers back to the shop whose record is in currentEntity.
                 */
                private String shop_id;
                private String service_type_pid;//父类型id
                /**
                 * Only the name and the parent id describe the type; no child type id is kept
                 * here.
                 */
                private String service_type_name;

                public SsEntityListBean() {
                    super();
                }

                public String getShop_id() {
                    return shop_id;
                }

                public String getService_type_pid() {
                    return service_type_pid;
                }

                public String getService_type_name() {
                    return service_type_name;
                }
            }
        }
    }
}
