/*
 * Parsed order list for requirements the user published: data holds items, and each item groups
 * four parts of one order. These are the order record, the requirement shown, the taker's resume
 * and a status object. Every level implements Serializable so the whole tree can be written out
 * together, and adding a non-serializable member would make that fail. Fields have getters only
 * and are filled by reflection-based parsing, so missing objects are null and missing ints read as
 * 0.
 */
package com.melronix.yr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的需求的订单（Gson 解析 /mobile/oauth/requireorder/publisher/{uid}/order），各层可序列化以便放入 Intent
 */
public class WYMOrderSteationBean implements Serializable {

    private DataBean data;

    public WYMOrderSteationBean() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<ItemsBean> items;

        public DataBean() {
            super();
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {

            private RequireOrderEntityBean requireOrderEntity;
            private RequireEntityDisplayVOBean requireEntityDisplayVO;
            private ResumeDisplayVOBean resumeDisplayVO;
            /**
             * Holds the status code and its display name for this order.
             */
            private UserObjectBean userObject;

            public ItemsBean() {
                super();
            }

            public RequireOrderEntityBean getRequireOrderEntity() {
                return requireOrderEntity;
            }

            public RequireEntityDisplayVOBean getRequireEntityDisplayVO() {
                return requireEntityDisplayVO;
            }

            public ResumeDisplayVOBean getResumeDisplayVO() {
                return resumeDisplayVO;
            }

            public UserObjectBean getUserObject() {
                return userObject;
            }

            /**
             * Order record; every id here is an int, unlike the string ids in requireOrderEntity.
             */
            public static class RequireOrderEntityBean implements Serializable {

                /**
                 * Primitive ints read 0 when a key is missing, and values beyond the int range
                 * fail parsing.
                 */
                private int id;
                private int require_id;//需求id
                private int require_user_id;//发布者id
                private int executor_id;//执行者id
                private String docno;//订单号

                public RequireOrderEntityBean() {
                    super();
                }

                public int getId() {
                    return id;
                }

                public int getRequire_id() {
                    return require_id;
                }

                public int getRequire_user_id() {
                    return require_user_id;
                }

                public int getExecutor_id() {
                    return executor_id;
                }

                public String getDocno() {
                    return docno;
                }
            }

            /**
             * Extra wrapper level matching the response nesting; its one child holds the
             * requirement.
             */
            public static class RequireEntityDisplayVOBean implements Serializable {

                private RequireEntityBean requireEntity;

                public RequireEntityDisplayVOBean() {
                    super();
                }

                public RequireEntityBean getRequireEntity() {
                    return requireEntity;
                }

                public static class RequireEntityBean implements Serializable {

                    private String title;
                    private String price;
                    private String abstracts;//需求内容
                    private String coverimagename;//封面
                    /**
                     * Creation time is kept as raw text.
                     */
                    private String createtime;
                    private String mobile_number;//发布者手机号
                    /**
                     * An absent key reads 0, not 2, so a missing field counts as not a booking in
                     * any test against 2.
                     */
                    private int originate_type;//来源：2 为预约

                    public RequireEntityBean() {
                        super();
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getAbstracts() {
                        return abstracts;
                    }

                    public String getCoverimagename() {
                        return coverimagename;
                    }

                    public String getCreatetime() {
                        return createtime;
                    }

                    public String getMobile_number() {
                        return mobile_number;
                    }

                    public int getOriginate_type() {
                        return originate_type;
                    }
                }
            }

            /**
             * Like the requirement wrapper, this level only nests the resume entity.
             */
            public static class ResumeDisplayVOBean implements Serializable {

                private ResumeEntityBean resumeEntity;

                public ResumeDisplayVOBean() {
                    super();
                }

                public ResumeEntityBean getResumeEntity() {
                    return resumeEntity;
                }

                /**
                 * Only the taker's id, name and phone are kept from the resume.
                 */
                public static class ResumeEntityBean implements Serializable {

                    private int user_id;//接单人id
                    /**
                     * Name and phone are stored as sent, and either may be null.
                     */
                    private String name;
                    private String mobile_number;

                    public ResumeEntityBean() {
                        super();
                    }

                    public int getUser_id() {
                        return user_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getMobile_number() {
                        return mobile_number;
                    }
                }
            }

            public static class UserObjectBean implements Serializable {

                /**
                 * Primitive int: an absent status reads 0, the same as the executing state, so a
                 * missing field cannot be told from that state.
                 */
                private int statusCode;//0 执行中，1 已提交凭证，2 审核通过，-1 失败
                /**
                 * Display text that accompanies statusCode; nothing here keeps the two in
                 * agreement.
                 */
                private String statusName;

                public UserObjectBean() {
                    super();
                }

                public int getStatusCode() {
                    return statusCode;
                }

                public String getStatusName() {
                    return statusName;
                }
            }
        }
    }
}
