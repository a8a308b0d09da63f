/*
 * Parsed list of evaluations: data holds items, and each item joins the requirement that was rated
 * with the comment left on its seller. Classes expose getters only, so values come from
 * reflection-based parsing and missing keys leave nulls. The exception is score, a primitive that
 * reads 0.0 when absent. WYMEvaluate_data reuses this exact structure.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 我发出的评价（Gson 解析 comment/from 列表）
 */
public class WYMEvaluateData {

    private DataBean data;

    public WYMEvaluateData() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null rather than empty when items are missing.
         */
        private List<ItemsBean> items;

        public DataBean() {
            super();
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * Extra wrapper level that mirrors the response nesting around requireEntity.
             */
            private RequireEntityDisplayVOBean requireEntityDisplayVO;
            private CommentToSellerEntityBean commentToSellerEntity;

            public ItemsBean() {
                super();
            }

            public RequireEntityDisplayVOBean getRequireEntityDisplayVO() {
                return requireEntityDisplayVO;
            }

            public CommentToSellerEntityBean getCommentToSellerEntity() {
                return commentToSellerEntity;
            }

            public static class RequireEntityDisplayVOBean {

                private RequireEntityBean requireEntity;

                public RequireEntityDisplayVOBean() {
                    super();
                }

                public RequireEntityBean getRequireEntity() {
                    return requireEntity;
                }

                public static class RequireEntityBean {

                    private String title;
                    /**
                     * Price stays text, so formatting and arithmetic are left to the caller.
                     */
                    private String price;
                    private String user_id;//发布者id

                    public RequireEntityBean() {
                        super();
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getUser_id() {
                        return user_id;
                    }
                }
            }

            public static class CommentToSellerEntityBean {

                private String createtime;
                /**
                 * As a primitive double, an absent score cannot be told apart from a real 0.
                 */
                private double score;//评分

                public CommentToSellerEntityBean() {
                    super();
                }

                public String getCreatetime() {
                    return createtime;
                }

                public double getScore() {
                    return score;
                }
            }
        }
    }
}
