package com.melronix.yr.bean;

import java.util.List;

/**
 * 我收到的评价（Gson 解析 comment/to 列表）
 */
public class WYMEvaluate_data {

    private DataBean data;

    public WYMEvaluate_data() {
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

            private RequireEntityDisplayVOBean requireEntityDisplayVO;
            private CommentToSellerEntityBean commentToSellerEntity;

            public ItemsBean() {
                super();
            }

            public RequireEntityDisplayVOBean getRequireEntityDisplayVO() {
                return requireEntityDisplayVO;
            }

            public void setRequireEntityDisplayVO(RequireEntityDisplayVOBean requireEntityDisplayVO) {
                this.requireEntityDisplayVO = requireEntityDisplayVO;
            }

            public CommentToSellerEntityBean getCommentToSellerEntity() {
                return commentToSellerEntity;
            }

            public void setCommentToSellerEntity(CommentToSellerEntityBean commentToSellerEntity) {
                this.commentToSellerEntity = commentToSellerEntity;
            }

            public static class RequireEntityDisplayVOBean {

                private RequireEntityBean requireEntity;

                public RequireEntityDisplayVOBean() {
                    super();
                }

                public RequireEntityBean getRequireEntity() {
                    return requireEntity;
                }

                public void setRequireEntity(RequireEntityBean requireEntity) {
                    this.requireEntity = requireEntity;
                }

                public static class RequireEntityBean {

                    private String title;
                    private String price;
                    private String user_id;//发布者id

                    public RequireEntityBean() {
                        super();
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }
                }
            }

            public static class CommentToSellerEntityBean {

                private String createtime;
                private double score;//评分

                public CommentToSellerEntityBean() {
                    super();
                }

                public String getCreatetime() {
                    return createtime;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }
            }
        }
    }
}
