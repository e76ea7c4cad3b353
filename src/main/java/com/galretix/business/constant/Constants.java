/*
 * Holds the app's shared constants: integer codes, key names for response maps, a local table and
 * its column names, preference and broadcast names, and the full endpoint and page addresses.
 * Every address is one server root plus a relative path. The root is picked from a list of servers
 * by index when the class is first initialized, and from then on it and every address built from
 * it stay fixed. A few non-final statics hold runtime state that any code can reassign, and a
 * nested class holds a build-time flag.
 */
package com.galretix.business.constant;

import com.galretix.business.model.UserConfig;

/**
 * All members are static and are reached through the class name. The finals set to literals are
 * compile-time constants that javac copies into each class that reads them, so after a change here
 * those classes must be recompiled.
 */
public class Constants {

    public static final int HANDLER_LOGIN_TYPE = 101;
    /**
     * The register and forget-password flows use the distinct values 1 and 2, so comparing against
     * these constants tells the two flows apart.
     */
    public static final int VERIFY_TYPE_REGISTER = 0x0001;   //注册获取验证码类型
    public static final int VERIFY_TYPE_FORGET = 0x0002;   //忘记密码获取验证码类型

    public static final int PAGE_NO = 20;  //分页用的

    public static final int SUCCESS_CODE = 0;

    /**
     * These are key names, not values. Renaming one changes which entry a lookup reads, so each
     * must still match the keys used in the response.
     */
    public static final String SUCCESS_STATUS = "status";// 正确返回状态码的Key
    public static final String SUCCESS_MESSAGE = "msg";// 正确返回消息错误的Key
    public static final String SUCCESS_DATA = "data";// 正确返回数据的Key（非字符串）
    public static final String SUCCESS_TOKEN = "t";
    public static final String SUCCESS_TYPE = "type";
    public static final String SUCCESS_RESULT_ERROR = "error";
    public static final String SUCCESS_RESULT_TIMEOUT = "timeout";


    public static final String RESPONSE_CODE = "response_code";
    public static final String RESPONSE_RESULT = "response_result";

    public static final String RESULT_OWN_CODE = "ownCode";

    public static final String DATATYPE_STRING = "string";
    public static final String DATATYPE_OBJECT = "object";
    public static final String DATATYPE_ARRAY = "array";

    /**
     * A table name and its three column names. They stay consistent only as long as every
     * statement uses these constants instead of repeating the literals.
     */
    public static final String TABLE_NAME_HISTORY = "search_history";
    public static final String FIELD_HISTORY_ID = "history_id";
    public static final String FIELD_HISTORY_TITLE = "history_title";
    public static final String FIELD_HISTORY_DATETIME = "history_datetime";

    public static final String INTENT_NAME = "name";
    public static final String INTENT_TALK_ID = "talkId";

    /**
     * A storage name and three keys for saved login values. If a key is renamed, a value saved
     * under the old key can no longer be found through this constant.
     */
    public static final String SP_NAME = "bd_business";
    public static final String SP_LOGIN_ACCOUNT = "login_phone";
    public static final String SP_LOGIN_PASSWORD = "login_password";
    public static final String SP_LOGIN_TOKEN = "login_token";

    /**
     * A receiver matches these action strings exactly, so the sender and the receiver must use the
     * same constant.
     */
    public static final String BROADCAST_UNREAD_ACTION = "com.huiwu.unread";
    public static final String BROADCAST_AGENDA_DATA_ACTION = "com.huiwu.agenda.data";


    /**
     * Index into URLS, read once at class initialization; the valid range is 0 to 7 for the eight
     * entries. Example: 1 selects the second entry, so WEB_ROOT becomes that root. An index out of
     * range throws ArrayIndexOutOfBoundsException during initialization, which callers see as
     * ExceptionInInitializerError on first use, and the class stays unusable.
     */
    public static final int environmentCode = 1;  //服务器地址在 URLS 中的下标
    public static final String AUTHCODE = "authCode";
    /**
     * TOKEN and OWNCODE start as empty strings, and loginConfig, below, starts as null. They are
     * non-final, shared by all callers and not synchronized here, so readers must handle the empty
     * or null state until something assigns them.
     */
    public static String TOKEN = "";
    public static String OWNCODE = "";
    /**
     * Must stay declared above WEB_ROOT. Static initializers run in text order, and a simple-name
     * reference to a field declared further down does not compile. Each entry ends with a slash
     * because the paths are appended without one. The array and its elements can be reassigned,
     * but doing so after initialization does not change WEB_ROOT or any address built from it.
     */
    public static String URLS[] = {"http://203.0.113.10:90/",
            "http://api.shop.example:90/",
            "http://192.168.1.203:90/",
            "http://192.168.1.191:90/",
            "http://192.168.1.219:88/",
            "http://192.168.1.254:90/",
            "http://192.168.1.135:90/",
            "https://api.shop.example:92/"
    };


    /**
     * An array lookup is not a constant expression, so WEB_ROOT and every string built from it are
     * computed when the class is initialized, not inlined into callers. Reading any of them
     * therefore triggers initialization of this class. Example: with index 1, WEB_LOGIN_URL is the
     * second root followed by shop/login.json.
     */
    public static final String WEB_ROOT = URLS[environmentCode];
    //登录
    //服务器的配置
    public static UserConfig loginConfig = null;
    /**
     * Each address from here on is WEB_ROOT plus a relative path. A path that starts with a slash
     * would put a double slash after the root, since the root already ends with one.
     */
    public static final String VERSION_CONFIG = WEB_ROOT + "version/config.json";
    public static final String DELETE_CATEID = WEB_ROOT + "shop/cat/del.json";
    public static final String WEB_LOGIN_URL = WEB_ROOT + "shop/login.json";
    public static final String WEB_REGISTER_URL = WEB_ROOT + "shop/reg/setPwd.json";
    public static final String WEB_SMS_CODE_URL = WEB_ROOT + "shop/reg/sms.json";
    public static final String WEB_VERIFYCODE_URL = WEB_ROOT + "shop/reg/verifyCode.json";
    public static final String WEB_PWD_CHECK_URL = WEB_ROOT + "forget/pwd/check.json";//key  check接口链接
    public static final String WEB_LOGOUT_URL = WEB_ROOT + "shop/logout.json";
    public static final String WEB_REG_URL = WEB_ROOT + "shop/reg/reg.json";
    public static final String WEB_SETPWD_URL = WEB_ROOT + "forget/pwd/set.json";//设置新密码

    public static final String WEB_FORGET_SMS_CODE_URL = WEB_ROOT + "forget/pwd/sms.json";//  忘记密码 发送验证码
    public static final String WEB_FORGET_VERIFYCODE_URL = WEB_ROOT + "forget/pwd/verifyCode.json";//  忘记密码  验证码验证

    public static final String WEB_CONFIG_URL = WEB_ROOT + "config.json";  //默认配置
    /**
     * General upload address. The gallery, licence and decoration uploads below each have their
     * own path, so choosing the wrong constant sends the file to a different endpoint.
     */
    public static final String WEB_UPLOAD_FILE_URL = WEB_ROOT + "upload.json";//上传头像，图片等

    public static final String GALLERY_DETAIL = WEB_ROOT + "shop/goods/detail/gallery/upload.json";//商品下详情页的

    public static final String GALLERY = WEB_ROOT + "shop/goods/gallery/upload.json";//编辑商品 添加图片
    public static final String BUSINESSLICENSE = WEB_ROOT + "shop/businesslicense/upload.json";//营业执照
    public static final String DECORATION = WEB_ROOT + "shop/decoration/upload.json";//店铺装修图片

    public static final String WEB_UPDATE_EMAIL = WEB_ROOT + "shop/shopAccountCenter/updateAccountEmail.json";//邮箱
    public static final String WEB_REGIONS = WEB_ROOT + "getRegionList.json";  //省市区联动
    public static final String CATEGORY = WEB_ROOT + "shop/category.json";  //商家分类
    public static final String SAVESHOPIBS = WEB_ROOT + "lbs/saveShopIbs.json";  //保存店铺位置

    public static final String ALL_CATEGORY = WEB_ROOT + "shop/allcategory.json";  //商家分类 外卖下的
    //消息
    public static final String QUERY_MESSAGE = WEB_ROOT + "shop/queryMessageList.json";
    public static final String UPDATE_MESSAGE = WEB_ROOT + "shop/updateMessage.json";

    //保险
    public static final String QUERYINSPRODUCTLIST = WEB_ROOT + "ins/queryInsProductList.json";
    public static final String GETINSCOMPANYLIST = WEB_ROOT + "ins/getInsCompanyList.json";
    /**
     * Unlike the .json endpoints around it, this is an HTML page under the h5 views path, as are
     * the other h5 and SHOP_ page constants further down.
     */
    public static final String INSURANCE = WEB_ROOT + "h5/www/views/insurance.html";

    public static final String WEB_SERVERLIST_URL = WEB_ROOT + "shop/auth/list.json";  //授权列表
    public static final String WEB_SERVERDETAIL_URL = WEB_ROOT + "shop/auth/detail.json";  //授权详情
    /**
     * The submit address is called before payment and the respond address after it, as their
     * comments describe. The insurance flow has the same pair in INSURANCE_SUBMIT and
     * INSURANCE_PAY.
     */
    public static final String WEB_PAY_SUBMIT_URL = WEB_ROOT + "shop/auth/submit.json";//提交支付
    /**
     * Builds the same string as AUTH_PAY further down. If one path is edited and the other is not,
     * the two names stop reaching the same endpoint.
     */
    public static final String WEB_PAY_RESPOND_URL = WEB_ROOT + "shop/auth/respond.json";//支付后处理
    public static final String WEB_SHOP_DECORATE_URL = WEB_ROOT + "shop/setting/list.json";//获取商家装修列表
    public static final String WEB_SHOPSWITCH_URL = WEB_ROOT + "shop/setting/shopSwitch.json";//商家装修开关
    /**
     * Same path as NOTICE_SET, so both editing and adding a notice go to one endpoint.
     */
    public static final String WEB_SHOP_DECORATE_OPENNOTICE_URL = WEB_ROOT + "shop/notice/set.json";  //编辑公告接口
    public static final String NOTICE_LIST = WEB_ROOT + "shop/notice/list.json";  //公告列表
    public static final String NOTICE_SET = WEB_ROOT + "shop/notice/set.json";  //添加公告
    public static final String NOTICE_DEL = WEB_ROOT + "shop/notice/del.json";  //删除公告
    public static final String SHOPCATALOG = WEB_ROOT + "shop/setting/shopCatalog.json";//店铺管家
    public static final String UPDATASHOPCATALOG = WEB_ROOT + "shop/setting/updataShopCatalog.json";//店铺管家 编辑

    public static final String WEB_SHOP_DECORATE_ADDIMAGE_URL = WEB_ROOT + "shop/setting/setbanner.json";//店铺装修添加图片
    public static final String WEB_SHOP_DECORATE_DELETEIMAGE_URL = WEB_ROOT + "shop/decoration/delete.json";//店铺装修删除图片

    public static final String SAVEBUSINESSHOURS = WEB_ROOT + "shop/setting/saveBusinessHours.json";//营业时间 保存

    public static final String DELETEBUSINESSHOURS = WEB_ROOT + "shop/setting/deleteBusinessHours.json";//营业时间 删除

    public static final String GOODS_RESORT = WEB_ROOT + "shop/goods/detail/gallery/resort.json";   //商品图片排序 详情页的

    public static final String RESORT = WEB_ROOT + "shop/gallery/resort.json";   //商品图片排序 banner

    public static final String WEB_GOODSLIST_URL = WEB_ROOT + "shop/goods/list.json";  //获取商品列表

    public static final String WEB_SAVEGOODS_URL = WEB_ROOT + "shop/goods/savegoods.json";//商品管理  保存商品编辑
    public static final String WEB_SAVEGROUP_URL = WEB_ROOT + "shop/activity/save.json";//活动商品保存
    //分类管理
    public static final String WEB_CATEGORY_SECOND_URL = WEB_ROOT + "shop/goods/getshopcats.json";  //分类管理 获取二级分类列表
    /**
     * WEB_CATEGORY_SECOND_URL above and this constant differ only in the getshopcats and
     * getmyshopcats part of the path.
     */
    public static final String WEB_GET_CATEGORY_URL = WEB_ROOT + "shop/goods/getmyshopcats.json";  //分类管理 获取分类列表
    public static final String WEB_SET_CATEGORY_LIST = WEB_ROOT + "shop/goods/updateGoodsCategory.json";//拖动的商品分类列表
    public static final String WEB_ADD_CATEGORY_URL = WEB_ROOT + "shop/goods/addcat.json";//分类管理  添加分类
    //全新商品
    public static final String WEB_GET_GOODS_DETAIL_URL = WEB_ROOT + "shop/goods/detail.json";  //获取全新商品信息
    public static final String WEB_BATCH_MANAGER_URL = WEB_ROOT + "shop/goods/batchedit.json";  //批量管理
    public static final String WEB_EDITGOODS_URL = WEB_ROOT + "shop/goods/editgoods.json";  //商品编辑
    public static final String WEB_EDITGOODS_ADD_URL = WEB_ROOT + "shop/gallery/add.json";//添加图片/详情
    public static final String COPY_DATA = WEB_ROOT + "shop/goods/copy.json";//复制商品

    public static final String WEB_EDITGOODS_ADD_DETAIL_URL = WEB_ROOT + "shop/gallery/adddetail.json";//添加详情
    public static final String WEB_EDITGOODS_DEL_URL = WEB_ROOT + "shop/gallery/del.json";//删除图片
    public static final String GALLERY_DELETE = WEB_ROOT + "shop/goods/gallery/delete.json";//商品下的图片
    public static final String WEB_EDITGOODS_SET_URL = WEB_ROOT + "shop/goods/setgoods.json";//保存商品编辑
    public static final String WEB_GROUP_GET_URL = WEB_ROOT + "shop/activity/get.json";//获取拼团商品信息
    public static final String WEB_GROUP_EDIT_URL = WEB_ROOT + "shop/activity/edit.json";  //商品编辑-活动商品编辑

    public static final String WEB_GOODSATTR_URL = WEB_ROOT + "shop/attrsetting/get.json";//获取列表属性信息
    public static final String WEB_GOODSATTR_SAVE_URL = WEB_ROOT + "shop/attrsetting/save.json";//保存列表属性信息

    public static final String WEB_ORDER_LIST_URL = WEB_ROOT + "shop/order/list.json";//获取订单列表
    public static final String WEB_ORDER_DETAIL_URL = WEB_ROOT + "shop/order/detail.json";//获取订单详情
    /**
     * A single address for several order actions. Which action is meant is not part of the
     * address.
     */
    public static final String WEB_ORDER_OPERATION_URL = WEB_ROOT + "shop/order/operation.json";  //接单 不接单等接口
    public static final String WEB_ORDER_LOGISTICS_LIST_URL = WEB_ROOT + "shop/order/getlogistics.json";  //物流公司列表

    //店铺活动
    public static final String QUERYACTIVITYLIST = WEB_ROOT + "act/queryActivityList.json";  //获取可申请活动列表
    public static final String QUERYACTIVITY_MY_LIST = WEB_ROOT + "act/queryMyActivityList.json";  //获取已申请活动列表
    public static final String QUERYACTIVITYMSG = WEB_ROOT + "act/queryActMessageList.json";  //获取活动消息列表
    public static final String EDITACITVITY = WEB_ROOT + "act/editActivity.json";  //编辑店铺活动（提交）
    public static final String QUERYACTIVITY_DETAIL = WEB_ROOT + "act/queryMyActivityDetail.json";  //店铺活动详情

    //店铺活动申请
    public static final String ACTIVITY_PHONT = WEB_ROOT + "act/upload.json";  //上传头像，图片等
    public static final String ACTIVITY_PARTAKE_PHONT = WEB_ROOT + "act/partake/upload.json";  //活动申请  图片添加
    public static final String ACTIVITY_PARTAKE_PHONT_DEL = WEB_ROOT + "act/partake/delActImg.json";  //活动申请  图片删除
    public static final String ACTIVITY_PHONT_DEL = WEB_ROOT + "act/delActImg.json";  //上传头像，图片等 图片删除 通用
    public static final String ACTIVITY_APPLY = WEB_ROOT + "act/createActivityShopUser.json";  //申请店铺活动（提交）
    public static final String ACTIVITY_QUERY_ACT_USER_ISEXIST = WEB_ROOT + "act/queryActUserIsExist.json";  //验证店铺是否已存在
    public static final String ACTIVITY_QUERY_ACT_USER_INFO = WEB_ROOT + "act/queryActShopUserInfo.json";  //查询活动店铺用户信息
    public static final String ACTIVITY_QUERY_PIC_LIST = WEB_ROOT + "act/createActivityShopPartake.json";  //获取创建店铺活动时可选的微参与图片列表

    public static final String GETSHOPMEMBERSLIST = WEB_ROOT + "shop/getShopMembersList.json";  //日结 员工列表
    public static final String SAVESHOPMEMBERS = WEB_ROOT + "shop/saveShopMembers.json";//新增员工
    public static final String UPDATESHOPMEMBERS = WEB_ROOT + "shop/updateShopMembers.json";//删除被选中员工

    public static final String EXAMINE_LIST = WEB_ROOT + "shop/queryShopsList.json";//资格审核的列表
    public static final String EXAMINE_OK = WEB_ROOT + "shop/auditShop.json";//审核通过
    public static final String EXAMINE_NO = WEB_ROOT + "shop/rejectShop.json";//审核不通过


    //店铺设置中的优惠券
    public static final String WEB_COUPONS_LIST_URL = WEB_ROOT + "shop/bonus/listBonusAfter.json";//店铺设置中的优惠券 列表
    //用于申请授权的
    public static final String H5_AUTH_URL = WEB_ROOT + "h5/www/views/shop_saleopen.html";

    //电子签名
    public static final String SHOP_SIGN = WEB_ROOT + "h5/www/views/shop_sign.html";
    public static final String SHOP_CHOOSE = WEB_ROOT + "h5/www/views/shop_choose.html";
    /**
     * Builds the same string as H5_AUTH_URL above.
     */
    public static final String SHOP_SALEOPEN = WEB_ROOT + "h5/www/views/shop_saleopen.html";
    public static final String SHOP_ONCHECK = WEB_ROOT + "h5/www/views/shop_oncheck.html";
    //店铺设置中的 业务处理
    public static final String H5_BUSINESS_TYPE = WEB_ROOT + "h5/www/views/shop_businesstype.html";
    public static final String SHOP_CATALOG = WEB_ROOT + "h5/www/views/shop_catalog.html";
    public static final String SHOP_NOTICE = WEB_ROOT + "h5/www/views/shop_notice.html";


    //我的页面 修改手机
    public static final String ACCOUNT_SENDCODE = WEB_ROOT + "shop/shopAccountCenter/sms.json";  //获取验证码
    public static final String VERIFYPASSWORD = WEB_ROOT + "shop/shopAccountCenter/verifyPassword.json";//输入密码验证

    public static final String ACCOUNT_VERIFY = WEB_ROOT + "shop/shopAccountCenter/verifyCode.json";//验证验证码
    public static final String ACCOUNT_UPDATEPASS = WEB_ROOT + "shop/shopAccountCenter/updateAccountPwd.json";//修改密码


    //我的顾客
    public static final String USER_ORDER_LIST = WEB_ROOT + "shop/users/list.json";  //获取列表
    public static final String USER_ORDER_DETAIL = WEB_ROOT + "shop/users/orders.json";//查看某用户的订单

    public static final String CUSTOMET_YD_FOOD = WEB_ROOT + "shop/order/getorderdishes.json";//某个订单下的商品信息

    public static final String ALLSHOP_FOOD = WEB_ROOT + "shop/goods/parentlist.json";//批量添加 该店铺下的所有父类菜品信息

    public static final String BATCH_ADD = WEB_ROOT + "shop/goods/batchadd.json";//批量添加

    public static final String PATENT_CATEGORY = WEB_ROOT + "shop/goods/getParentsShopCats.json";//获取顶级分类

    public static final String UPDATE_COUPON = WEB_ROOT + "shop/bonus/updateBonus.json";//编辑优惠券

    public static final String ADD_COUPON = WEB_ROOT + "shop/bonus/addBonus.json";//新增优惠券

    public static final String INSURANCE_LIST = WEB_ROOT + "shop/insurance/list.json";//保险服务列表

    public static final String INSURANCE_DETAIL = WEB_ROOT + "shop/insurance/detail.json";//保险服务详情

    /**
     * Part of the submit and respond pair described at WEB_PAY_SUBMIT_URL.
     */
    public static final String INSURANCE_SUBMIT = WEB_ROOT + "shop/insurance/submit.json";//保险提交 获取支付凭证
    public static final String INSURANCE_PAY = WEB_ROOT + "shop/insurance/respond.json";//保险 支付后的处理
    /**
     * Same address as WEB_PAY_RESPOND_URL.
     */
    public static final String AUTH_PAY = WEB_ROOT + "shop/auth/respond.json";//授权 支付后的处理
    public static final String CHECK_GROUPCODE = WEB_ROOT + "shop/order/checkgroupbycode.json";//校验团购码


    public static final String SORT_IMAGE = WEB_ROOT + "shop/gallery/sortImg.json";//排序

    public static final String USE_GROUPCODE = WEB_ROOT + "shop/order/consumeGroupByCode.json";//使用团购码

    public static final String H5_POSTER = WEB_ROOT + "h5/www/views/activity-applic.html";//活动申请
    public static final String H5_PREVIEW = WEB_ROOT + "h5/www/views/activity-preview.html";//预览
    public static final String H5_USERLIST = WEB_ROOT + "h5/www/views/activity-userlist.html";//活动用户列表


    public static final String AUDIT_DETAIL = WEB_ROOT + "shop/auditDetail.json";//查看详情

    public static final String PUBLIC_SET = WEB_ROOT + "shop/setting/set.json";//设置 基本类型的

    public static final String PUBLIC_SETTING_DETAIL = WEB_ROOT + "shop/setting/detail.json";//设置 基本类型的

    public static final String SHOP_SUBMIT = WEB_ROOT + "shop/submit_form.json";//提交审核

    public static final String BUSINESSLICENSE_CHECK = WEB_ROOT + "shop/businesslicense/check.json";//营业执照识别
    public static final String SHOP_SWITCH = WEB_ROOT + "shop/switch.json";//店铺名称类型暂停 休假

    public static final String SHOP_QUERYSHOPCATEGORY = WEB_ROOT + "shop/queryshopcategory.json";//商家分类

    /**
     * Nested holder for build switches, reached as Constants.Config.
     */
    public static class Config {
        /**
         * A compile-time false constant. javac inlines it into readers and leaves out the body of
         * any if (DEVELOPER_MODE) block, so after changing it every class that reads it must be
         * recompiled.
         */
        public final static boolean DEVELOPER_MODE = false;
    }
}
