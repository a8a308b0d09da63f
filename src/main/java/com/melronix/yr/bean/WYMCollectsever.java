package com.melronix.yr.bean;

import java.util.List;

/**
 * 收藏的服务方（Gson 解析 /mobile/oauth/shopfavorite/{uid}/list）
 */
public class WYMCollectsever {

    private DataBean data;

    public WYMCollectsever() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public DataBean() {
            super();
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            private CurrentEntityBean currentEntity;//店铺
            private List<SsEntityListBean> ssEntityList;//店铺服务类型

            public ItemsBean() {
                super();
            }

            public CurrentEntityBean getCurrentEntity() {
                return currentEntity;
            }

            public void setCurrentEntity(CurrentEntityBean currentEntity) {
                this.currentEntity = currentEntity;
            }

            public List<SsEntityListBean> getSsEntityList() {
                return ssEntityList;
            }

            public void setSsEntityList(List<SsEntityListBean> ssEntityList) {
                this.ssEntityList = ssEntityList;
            }

            public static class CurrentEntityBean {

                private String id;
                private String name;
                private String address;
                private String description;
                private String logo;//店铺图标
                private String createtime;
                private String starttime;
                private String endtime;
                private String service_day;//服务日，如"1,2,3,4,5"
                private String lat;
                private String lng;
                private String mobile_number;

                public CurrentEntityBean() {
                    super();
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getService_day() {
                    return service_day;
                }

                public void setService_day(String service_day) {
                    this.service_day = service_day;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getMobile_number() {
                    return mobile_number;
                }

                public void setMobile_number(String mobile_number) {
                    this.mobile_number = mobile_number;
                }
            }

            public static class SsEntityListBean {

                private String shop_id;
                private String service_type_pid;//父类型id
                private String service_type_name;

                public SsEntityListBean() {
                    super();
                }

                public String getShop_id() {
                    return shop_id;
                }

                public void setShop_id(String shop_id) {
                    this.shop_id = shop_id;
                }

                public String getService_type_pid() {
                    return service_type_pid;
                }

                public void setService_type_pid(String service_type_pid) {
                    this.service_type_pid = service_type_pid;
                }

                public String getService_type_name() {
                    return service_type_name;
                }

                public void setService_type_name(String service_type_name) {
                    this.service_type_name = service_type_name;
                }
            }
        }
    }
}
