/*
 * Holds string keys, integer request codes and a payment-source enum in one singleton object, so
 * code that stores a value under a key and code that reads it back share the same literal. Members
 * hold fixed values, with no mutable state and no required call order. Only BUNDLE_MAP is a
 * compile-time constant; the rest are read-only properties set when the object is first loaded.
 */
package com.evvofen.driver.routers

object RouterConstant {
    val BUNDLE_LOGIN = "BUNDLE_LOGIN"
    val BUNDLE_MAIN = "BUNDLE_MAIN"
    val BUNDEL_GOODS_DETAIL = "BUNDEL_GOODS_DETAIL"
    val BUNDEL_ORDER_DETAIL = "BUNDEL_ORDER_DETAIL"
    /**
     * Values are case-sensitive, so this lowercase key is not interchangeable with an uppercase
     * one such as ID below.
     */
    val GOODS_ID = "goods_id"
    val ORDER_NO = "order_no"
    val LOGININPUT_MOBILE = "LOGININPUT_MOBILE"
    val DRIVERCONTRACTURI = "driverContractUri"
    val ISDRIVERCONTRACT = "isDriverContract"
    val HASDRIVERSIGN = "hasDriverSign"
    val TRANSPORT_TIME = "transport_time"
    val CURRENT_FRAGMENT = "current_fragment"

    // auth
    val BUNDLE_AUTH = "BUNDLE_AUTH"
    val DRIVER_ID = "driver_id"
    val MOBILE = "mobile"
    val BUNDLE_CAMERA = "BUNDLE_CAMERA"
    val CAMERA_URI = "CAMERA_URI"
    val BUNDLE_CAMERA_URI = "BUNDLE_CAMERA_URI"
    val CAMERA_REQUEST = "CAMERA_REQUEST"

    val BUNDLE_WEB = "BUNDLE_WEB"
    /**
     * Declared const, unlike its neighbours, so it can appear in annotation arguments and is
     * inlined at each use site.
     */
    const val BUNDLE_MAP = "BUNDLE_MAP"

    // authedit
    val BUNDLE_AUTH_DETAIL = "BUNDLE_AUTH_DETAIL"
    val BUNDLE_IMAGE = "BUNDLE_IMAGE"
    val IMAGE_URL = "image_url"
    val OUTTIME = "OUTTIME"
    val IMAGE_POSITION = "image_position"

    // worekbench
    val DRIVER_INFO = "driver_info"

    // webView
    val WEB_URL = "URL"
    val WEB_TITLE = "TITLE"
    val WEB_TITLE_COLOR = "WEB_TITLE_COLOR"
    val WEB_ORDER_NO = "WEB_ORDER_NO"

    // message
    val BUNDLE_MSG = "BUNDLE_MSG"

    val BUNDLE_ROUTE = "BUNDLE_ROUTE"
    val ROUTE = "ROUTE"
    val ROUTE_EDIT = "ROUTE_EDIT"

    // cardpackage
    val BUNDLE_COUPON = "BUNDLE_COUPON"
    val BUNDLE_PAY = "BUNDLE_PAY"
    val PAY_INFO = "PAY_INFO"
    val PAY_SOURCE = "PAY_SOURCE"
    val PAY_VALUE = "PAY_VALUE"
    val BUNDLE_CARDS_BUY = "BUNDLE_CARDS_BUY"
    val EQUITY_ID = "EQUITY_ID"
    val CARD_ID = "CARD_ID"
    val CARDS_BUY_FROM = "CARDS_BUY_FROM"
    val FROM = "FROM"


    // myaccount
    // bank
    val BUNDLE_BANKLIST = "BUNDLE_BANKLIST"
    val BANKLIST = "BANKLIST"
    val BUNDLE_BINDCARD = "BUNDLE_BINDCARD"// 绑定银行卡
    val NAME = "NAME"
    val ID = "ID"
    val BUNDLE_UNBIND = "BUNDLE_UNBIND"// 银行卡解绑
    val CARDVO = "CARDVO"
    val BUNDLE_REAL_NAME = "BUNDLE_REAL_NAME" // 实名认证
    val GOODSTAG = "GOODSTAG"
    val ALERTPHONE = "ALERTPHONE"
    val BUNDLE_CHARGE = "BUNDLE_CHARGE" // 充值
    val BUNDLE_WITHDRAW = "BUNDLE_WITHDRAW" // 提现
    val EXPENDBIG = "EXPENDBIG"

    val BUNDLE_SECURITY_PSW = "BUNDLE_SECURITY_PSW" // 安全密码

    val BUNDLE_TRANSACTIONDETAIL = "BUNDLE_TRANSACTIONDETAIL"
    val TYPE = "TYPE"
    val PREFROM = "PREFROM"

    val EDITABLE = "EDITABLE"

    val BUNDLE_MYWALLET = "BUNDLE_MYWALLET"

    // 金融注册补充信息
    val BUNDLE_ACTIVITY2 = "BUNDLE_ACTIVITY2" // 身份证
    val BUNDLE_ACTIVITY3 = "BUNDLE_ACTIVITY3" // 手持
    val BUNDLE_STEP0 = "BUNDLE_STEP0"

    // fragment rquest
    val REQUEST_CODE_ADD_ROUTE = 0x613//添加路线怂货地
    val REQUEST_CODE_IMAGE = 0x614//运单选择相机界面

    /*
     * 授权校验
     */
    val REQUEST_TO_QUTH = 2000 // 去认证
    val REQUEST_TO_BANKSELECT = 2001// 去选择银行

    /**
     * Three payment sources whose ordinals run 0 to 2 in declared order, so reordering them
     * changes any ordinal-based mapping.
     */
    enum class PAYRESOURCE {
        PAY_TECH, PAY_CARD, PAY_CARRIER_TECH
    }
}
