/*
 * Gathers the app's request URLs as string constants. Each one joins a host constant from HostUrl
 * with a fixed path. The server API endpoints are built on HostUrl's first constant, while the
 * share links and page addresses near the end use H5_HostUrl. Most values end in "=" or "/", so a
 * caller completes the URL by appending one query value or path segment. For example, SHOP_VIEWS
 * plus a shop id of 42 ends in "shopvisitedcount?shop_id=42". Nothing here encodes or checks the
 * appended text, and no state or call order is involved.
 */
package com.melronix.yr.url;

/**
 * Every member is a public static final String made only of literals and other static final
 * strings, so each is a compile-time constant. javac folds the concatenation and copies the
 * finished text into each class that reads it, so edits here or in HostUrl reach those classes
 * only after they are recompiled. Where a constant already contains "?", a caller adding another
 * parameter must join it with "&". Paths holding a literal {userid} segment need that text
 * replaced by the caller, since nothing here substitutes it. Fixed values such as start=0&size=10
 * stay as written, because appended text only fills the last parameter.
 */
public class PostUrl {
    ///////////////////////////////////////////////////////////////////////////
    // 实现地址的集中管理 首页
    ///////////////////////////////////////////////////////////////////////////

    //  获取手机验证码接口
    public static final String SEND_CODE = HostUrl.ALiYun_Server_HostUrl + "/message/front/sm/send4register?mobile=";

    //  检测手机验证码接口
    public static final String CODE_CHECKOUT = HostUrl.ALiYun_Server_HostUrl + "/message/front/sm/check4register?mobile=";

    //  查询手机号是否已经存在的接口
    public static final String IS_ALREADY_MOBILE = HostUrl.ALiYun_Server_HostUrl + "/client/front/register/exist?q=mobile_number=";

    //  注册接口
    public static final String SAVE_TO_DB = HostUrl.ALiYun_Server_HostUrl + "/client/front/register/frommobile?c=";

    //  登录接口
    public static final String LOGIN = HostUrl.ALiYun_Server_HostUrl + "/mobile/login?username=";

    //  获取找回登录密码验证码的接口
    public static final String SEND_CODE_FORGET_LOGIN_PASSWORD = HostUrl.ALiYun_Server_HostUrl + "/message/front/sm/send4findpwd?mobile=";

    //  检测找回登录密码验证码接口
    public static final String CHECEOUT_CODE_FORGET_LOGIN_PASSWORD = HostUrl.ALiYun_Server_HostUrl + "/message/front/sm/check4findpwd?mobile=";

    //  重置登录密码接口
    public static final String SUBMIT_LOGIN_PASSWORD = HostUrl.ALiYun_Server_HostUrl + "/client/front/findPwd/resetpassword?userName=";

    //  模糊搜索需求接口
    public static final String SEARCH_REQUIRE = HostUrl.ALiYun_Server_HostUrl + "/client/front/require/fuzzyquery?start=0&size=10&q=";

    //  服务行业分类接口
    public static final String CLASSIFICATION = HostUrl.ALiYun_Server_HostUrl + "/client/front/service/servicetype/search?q=level=1";

    //  服务行业业列表内容页展示接口
    public static final String SHOP_INFO_BY_CLASSIFY =  HostUrl.ALiYun_Server_HostUrl + "/client/front/shop/shop/";

    //  根据用户查询店铺信息
    public static final String SHOP_INFO = HostUrl.ALiYun_Server_HostUrl + "/client/front/shop/shop/user/";

    //首页查询城市
    public static final String CHANGE_CITY_ORDER = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/switchcity/require?citycode=";

    //服务行查询城市
    public static final String CHANGE_CITY_SERVER = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shop/switchcity/shop?citycode=";

    ////***************************************我的界面*********************************************
    //    查询用户信息
    public static final String PERSONAL_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/userextend/";
    // 昵称修改接口
    public static final String NICKER_CHANGE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/userextend/update/";
    // 个性签名修改接口
    public static final String PERSONALSIGNATURE_CHANG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/userextend/update/";
    // 积分查询
    public static final String INTEGRAL = HostUrl.ALiYun_Server_HostUrl + "/client/front/integral/";

    //************************************需求信息**************************************
    //    需求信息前端展示接口
    public static final String PUBLISH_STATIC = HostUrl.ALiYun_Server_HostUrl + "/client/front/require/frontshow/pagesearch?start=0&size=";

    //*****************************装修动态/认证***********************************************
    //查询批量图片七牛云认证KEY
    public static final String  GET_QINIUYUN_KEY = HostUrl.ALiYun_Server_HostUrl + "/file/app/upload/image/key?c=";

    //批量上传图片接口
    public static final String UPLOAD_IMG_MULTIPLE = HostUrl.ALiYun_Server_HostUrl + "/file/app/upload/image/multi/";

    //批量上传图片七牛缩略图
    public static final String TEN_PHOTOS = HostUrl.ALiYun_Server_HostUrl  + "/file/app/upload/image/smallimages?qiniuyunkey=";

    //店铺实名认证
    public static final String REAL_NAME = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/authentication/auth_realname/createwithimage?c=";

    //查询店铺实名认证的详细信息
    public static final String REAL_NAME_INFO = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/authentication/auth_realname/search?q=user_id=";

    //单张图片上传
    public static final String UPLOAD_IMG_SINGLE = HostUrl.ALiYun_Server_HostUrl + "/file/app/upload/image/single/";
    //技能认证
    public static final String AUTH_SKILL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/authentication/auth_skill/createwithimage?c=";

    //我的钱包统计接口(手机端)
    public static final String WALLET_ASSETS_NUMBER = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/wallet/own/overview?user_id=";

    //钱包账单(手机端)
    public static final String WALLET_MY_BILL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/wallet/detail/own/list?start=";
    //    充值接口（线下充值）
    public static final String WALLET_TOP_UP = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/wallet/rechargerecord/submit?c=";

    //绑定支付宝
    public static final String ZHBPAY_UPINFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/bind/thirdpay/create/and/modify?c=";
//    查询绑定的支付宝
    public static final String ZHBPAYI_NFORMATION = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/bind/thirdpay/query?user_id=";
//    支付业务
    public static final String PAY_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/alipay/payorderstr?c=";

//钱包待支付订单（手机端）
    public static final String WALLET_PAY_PENDING = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/query/byuseridandstatus?user_id=";



    //************************基础数据*********************************************************************
    //  查询省的名字和ID
    public static final String PROVINCE_NAME = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/resume/area";

    //查询学校名称
    public static final String SCHOOL_NAME = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/resume/area/school?areacode=";

    // 查询简历信息
    public static final String SEARCH_RESUME = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/resume/";

    //  提交更正服务简历信息
    public static final String RESUM_CHANG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/resume/update";

    //  查询服务行业信息
    public static final String SHOP_TYPE_INFO = HostUrl.ALiYun_Server_HostUrl + "/client/front/service/servicetype/search?q=id[]=";

    //  查询服务行业父类ID
    public static final String SHOP_TYPE_INFO_PARENT = HostUrl.ALiYun_Server_HostUrl + "/client/front/service/servicetype/search?q=";

    //  查询服务行业子类ID
    public static final String SHOP_TYPE_INFO_CHILD = HostUrl.ALiYun_Server_HostUrl +"/client/front/service/servicetype/tiled2";

    //  更新身份证号码
    public static final String IDCAED__CHANG = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/authentication/auth_realname/update/{userid}/idcode?idcode=";

    //  更新收款账号
    public static final String PAY_CHANG = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/authentication/auth_skill/update/{userid}/alipay?alipay=";

    //  更新银行卡号
    public static final String BANKCARD_CHANG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/authentication/auth_skill/update/{userid}/bankno?bankno=";

    //修改用户个人信息修改
    public static final String PERSONAL_LOG = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/userextend/update/";

//***雇主发布*******************************
    //  发布信息文字接口
    public static final String PUBLISH_TXT = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/createwithimage?c=";

    //  查询图片key
    public static final String PUBLISH_IMG = HostUrl.ALiYun_Server_HostUrl + "/file/android/upload/image/upload/require?imagekey=";

    //  信息发布状态
    public static final String PUBLISH_INFO = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/requireorder/publisher/";

    //  雇主已经发布的信息
    public static final String PUBLISHED_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/search/own/require?user_id=";

    // 查询我接单的信息
    public static final String APPLY_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireorder/executor/";

    // 查询报名信息
    public static final String APPLIED_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireapplicant/";

    //  订单取消操作接口
    public static final String DELETE_REQUIRE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/deletewithimage/";

    //  雇主更换状态接口
    public static final String CALL_STATUS = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireorder/";

    //  根据需求UID查询已报名的条数
    public static final String REGISTERED_NUMBER = HostUrl.ALiYun_Server_HostUrl + "/mobile/resume/statistics/enrolledcount?require_id=";

    //  延迟雇佣信息接口
    public static final String DELAY_REQUIRE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/postpone?id=";

    //  服务商承诺雇主接单接口
    public static final String RECOMEND_ACCEPTANCE_REQUEST = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireorder/submit?c=";

    //  下架需求
    public static final String UNDERCARRIAGE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/undercarriage?id=";

    //雇佣收藏
    public static final String COLLECTION_REQUIRE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requirefavorite/create?c=";

    //  刊登人查询
    public static final String EMPOLYER_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/userextend/";

    //  取消雇佣收藏
    public static final String COLLECTION_REQUIRE_CLECT = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requirefavorite/";

    // 开通服务商信息提交
    public static final String OPEN_SHOP = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shop/createwithimage?c=";

    /**
     * Ends in "/" rather than "?c=", so the caller appends a path segment. With a segment of 42
     * the result is the API host plus "/mobile/oauth/shop/updatewithimage/42". UPDATE_SHOP_INFO,
     * just below, uses the same path but takes its value in the c query parameter. The two
     * therefore cannot be swapped without also changing how the caller builds the rest of the URL.
     */
    public static final String Change_SHOP_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shop/updatewithimage/";

    // 更新服务商信息(带图片)
    public static final String UPDATE_SHOP_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shop/updatewithimage?c=";

    //********************服务商个人信息的修改(不需要跟七牛云打交道的)*************

    public static final String DECLARATION_CHANG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shop/update/";

    /**
     * Holds exactly the same text as DECLARATION_CHANG, so comparing a URL with either one matches
     * both, and editing one leaves the other as it was. The same holds for these groups in this
     * class: NICKER_CHANGE, PERSONALSIGNATURE_CHANG and PERSONAL_LOG; PERSONAL_INFO and
     * EMPOLYER_INFO; MY_COUPONS and MY_PAY_COUPONS; ORDER_TEN_ADD and ORDER_TEN_DEL; ISOK and
     * CALL_STATUS; COLLECTION_SHOP_INFO, COLLECTSHOP_INFO and COLLECTION_SHOP_CANCEL;
     * COLLECT_PERSONAL, COLLECTION_REQUIRE_CLECT and COLLECTION_CANCEL.
     */
    public static final String DECLARATION_1_CHANG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shop/update/";

    //*******************服务类型的添加和删除********************************************************************

    //添加服务类型
    public static final String AddServiceType = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopservicetype/addshopsst?c=";

    //删除服务类型
    public static final String DeleteServiceType = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopservicetype/removeshopsst?c=";

    //完成订单提交后的点评
    public static final String SENDEVALUATE = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/commenttoseller/comment/from/";

    //雇主评价雇员
    public static final String REVIEW_EMPLOYEE_TAG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/commenttoseller/sign/comment?to_user_id=";

    //雇员评价雇主
    public static final String COMMENT_ON_EMPLOYERS_TAG = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/commenttobuyer/sign/comment?to_user_id=";

    //雇主查看点评
    public static final String ROGEREVALUATE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/commenttoseller/comment/to/";

    //服务商查询点评
    public static final String ROGEREVALUATE_1 = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/commenttobuyer/comment/to/";

    //服务商点评提交
    public static final String SENDEVALUATE_1 = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/commenttobuyer/comment/from/";

    //查询评论内容
    public static final String EVALUATEBOSS = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/commenttobuyer/";

    //评论订单信息接口接口
    public static final String VIEWMATERIAL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireorderattchment/overview/task/";

    //*********************************店铺收藏*******************************************************************
//    查询雇佣收藏
    public static final String COLLECT_PERSONAL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requirefavorite/";
//    店铺收藏添加
    public static final String COLLECTION_SHOP = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/shopfavorite/create?c=";
//    查询店铺收藏信息
    public static final String COLLECTION_SHOP_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopfavorite/";
//    查询雇佣收藏的状态
    public static final String COLLECTION_STATIC = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requirefavorite/sign/";
//    查询店铺收藏的状态
    public static final String COLLECTION_SHOP_STATUS = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopfavorite/sign/";
//    查询服务商收藏的服务商信息
    public static final String COLLECTSHOP_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopfavorite/";
//    删除服务商收藏
    public static final String COLLECTION_SHOP_CANCEL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopfavorite/";

//    取消雇佣收藏
    public static final String COLLECTION_CANCEL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requirefavorite/";
//*********************************************************************************************************

    //1.雇主根据需求UID和报名UID确定任务
    public static final String ISOK = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireorder/";

    //2.根据需求UID查看是否选中报名者 (返回当前被选定报名者的ID)
    public static final String ISAGREE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/requireorder/executoer/status?require_id=";

    //提交需求浏览记录
    public static final String ORDER_SUBMIT = HostUrl.ALiYun_Server_HostUrl + "/mobile/require/vistics/";

    //查询雇主的需求浏览人次
    public static final String ORDERS_VIEWS = HostUrl.ALiYun_Server_HostUrl + "/mobile/require/vistics/requirevisitedcount?require_id=";

    // 雇主根据用户ID查询优惠券
    public static final String MY_COUPONS = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/user/coupon/";

    // 服务商根据用户ID查询优惠券
    public static final String MY_PAY_COUPONS = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/user/coupon/";

    // 领取优惠券
    public static final String RECEIVE_ENVELOPE = HostUrl.ALiYun_Server_HostUrl + "/mobile/user/coupon/";

    // 查询优惠券信息
    public static final String COUPON_INFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/coupon/search/";

    //  店铺浏览量
    public static final String SHOP_VIEWS = HostUrl.ALiYun_Server_HostUrl + "/mobile/shop/vistics/shopvisitedcount?shop_id=";

    //提交店铺浏览记录
    public static final String SHOP_SUBMIT = HostUrl.ALiYun_Server_HostUrl + "/mobile/shop/vistics/";

    //    查询店铺订阅的信息
    public static final String ORDER_SHOPINFO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopsubscription/type?subscription_user_id=";

    //订阅店铺
    public static final String ORDER_SHOP = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopsubscription/subs?c=";

    //查询当前用户的所有的新订阅组织或个人
    public static final String OEDER_SHOPINFOALL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopsubscription/subscription/own/all?userid=";

    //查询当前用户和服务商户是否订阅了
    public static final String ISORDER = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopsubscription/sign/";

    //删除订阅
    public static final String ORDER_SHOP_DEL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopsubscription/";

    //修改订阅人（一键订阅）
    public static final String ORDER_AGAIN = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/require/";

    //（雇员）订阅信息服务商修改
    public static final String ORDER_TEN_ADD = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/subscription/addst?subscription_user_id=";

    //（雇员）订阅信息服务商删除
    public static final String ORDER_TEN_DEL = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/subscription/addst?subscription_user_id=";

    //（雇员）订阅人查询信息服务商是否开启(点击铃铛的时候的调用)
    public static final String ORDER_TEN_NO = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/subscription/nosubs?subscription_user_id=";

    //（已订阅）
    public static final String ORDER_TEN_YES = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/subscription/alreadysubs?subscription_user_id=";

    //************************************网络抓取服务商***********************************************************************************************

//    根据服务类型查询网络店铺和电话
    public static final String WEB_CRAWLING_SERVICER = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/netshop/display?service_type_pid=";

//  邀请用户服务商入驻
    public static final String RESERVATION_SERVICE = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/shop/recommend?shopId=";

    //提交商家预约邀请
    public static final String RESERVATION_SERVICE_COMMIT = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/shopapplicant/create/shop/applicant?c=";

    // 服务商管理云推荐给服务商的雇佣需求
    public static final String RECOMMEND_REQUIRE = HostUrl.ALiYun_Server_HostUrl + "/mobile/oauth/pushed/own?user_id=";

    //服务商查询收到的报名信息(修改点击后的状态)
    public static final String RECOMMEND_RECEIVED_THE_REGISTRATION = HostUrl.ALiYun_Server_HostUrl +"/mobile/oauth/shopapplicant/own/receive/applicant?shop_user_id=";

    //******************************************************************
    //      站内分享的链接
    //  雇主和服务商转发文章的链接
    public static final String  REQUIRE_SHARED = HostUrl.H5_HostUrl + "/shareDetail?require=";

    //  服务商转发服务商入驻的链接
    public static final String SERVICE_PROVIDER_SHARED =HostUrl.H5_HostUrl + "/user/provider?shopId=";

    //  分享APP的链接
    public static final String SHARED_APP = HostUrl.H5_HostUrl + "/user/download";

    ///////////////////////////////////////////////////////////////////////////
    // 实现H5的页面的转向的功能的地址的集中管理
    ///////////////////////////////////////////////////////////////////////////
    public static final String ABOUT_WE = HostUrl.H5_HostUrl +"/user/gywm";

    /**
     * Has no trailing "=" or "/", so it already names a complete page path and is used as it
     * stands, like ABOUT_WE above. Like every H5 constant, it follows H5_HostUrl rather than the
     * API host. Moving the API server therefore leaves these page links pointing where they did.
     */
    public static final String HELP = HostUrl.H5_HostUrl +"/user/help";

    /**
     * The query value id=1 is part of the constant, so the caller uses the string unchanged.
     * Appending text would extend the id rather than add a parameter, because the string ends
     * inside that value: appending 3 would give id=13. OPEN_SHOP_AGREEMENT and HOME_FOUR_URL share
     * the same "/declaration/detials?id=" ending and differ only in the number.
     */
    public static final String USER_AGREEMENT = HostUrl.H5_HostUrl +"/declaration/detials?id=1";

    /**
     * The bare "/declaration" page on the H5 host, with no query. The three id-numbered constants
     * around it each start with this same path followed by "/detials?id=". No constant is built
     * from another, so changing that path means editing all four strings by hand.
     */
    public static final String OPEN_SHOP_MUST_KNOW = HostUrl.H5_HostUrl +"/declaration";

    /**
     * Differs from USER_AGREEMENT only in its id value, 2 instead of 1. Which content each id
     * brings up is decided by the H5 host for that number, not by anything in this class.
     */
    public static final String OPEN_SHOP_AGREEMENT = HostUrl.H5_HostUrl +"/declaration/detials?id=2";

    /**
     * A third id-numbered declaration URL, here with id=5. No constant in this class uses ids 3 or
     * 4, and each number is written out in its own literal rather than derived from a shared base
     * or counter. A new id therefore needs a new constant.
     */
    public static final String HOME_FOUR_URL = HostUrl.H5_HostUrl +"/declaration/detials?id=5";

    /**
     * Like REQUIRE_SHARED and SERVICE_PROVIDER_SHARED, it ends in "=", so the caller appends the
     * user id. For a user id of 7 the result is H5_HostUrl followed by "/schedule?userid=7". If
     * nothing is appended, the URL ends with an empty userid value, because the constant itself
     * supplies the parameter name and the "=" sign.
     */
    public static final String THE_ORDER_PROCESS = HostUrl.H5_HostUrl+"/schedule?userid=";
}
