/*
 * Defines global lookup tables that turn backend code strings into display labels, plus lists of
 * model objects built from the same codes. The maps come from mutableMapOf, so they keep insertion
 * order and any caller can change them at runtime. The var lists can be replaced whole. A key
 * missing from a map gives null on get.
 */
package com.evvofen.driver.Constanst

import com.evvofen.driver.moduleMine.model.CarLengthModel
import com.evvofen.driver.moduleMine.model.CarTypeModel
import com.evvofen.driver.moudleWorkbench.model.OrderPayTypeModel

val PACKING_TYPE = mutableMapOf( //包装类型
    "10010001" to "散装",
    "10010005" to "袋装",
    "10010010" to "吨包"
)

val WEIGHT_UNIT = mutableMapOf( //重量单位
    "10050001" to "吨"
)

val TRANSPORT_MODEL = mutableMapOf( //运输模式
    "10100001" to "整车",
    "10100005" to "零担"
)

/**
 * Values are strings, not numbers, so "9.6" must be parsed before any arithmetic. The same three
 * pairs are repeated in CAR_LENGHT_LIST, and the two must be edited together.
 */
val CAR_LENGHT = mutableMapOf( //车长
    "10250001" to "13",
    "10250005" to "9.6",
    "10250010" to "13.5"
)

var CAR_LENGHT_LIST = listOf( //车长
    CarLengthModel("10250001", "13"),
    CarLengthModel("10250005", "9.6"),
    CarLengthModel("10250010", "13.5")
)
/**
 * Only two codes have a unit here, so looking up 10250005 or 10250010 from CAR_LENGHT returns
 * null.
 */
val CAR_LENGTH_UNIT = mutableMapOf( //车长单位
    "10150001" to "米",
    "10250001" to "米"
)
val CAR_MODEL = mutableMapOf( //车型
    "H19" to "高栏",
    "H12" to "厢式",
    "H15" to "平板",
    "Q11" to "重型半挂牵引车"
)

/**
 * Mirrors CAR_MODEL entry for entry, so adding a type to one without the other makes them
 * disagree.
 */
var  CAR_MODEL_LIST = listOf( //车型
    CarTypeModel("H19", "高栏"),
    CarTypeModel("H12", "厢式"),
    CarTypeModel("H15", "平板"),
    CarTypeModel("Q11", "重型半挂牵引车")
)

val FREIGHT_TYPE = mutableMapOf( //运费类型
    "10300001" to "元/吨",
    "10300005" to "元/趟"
)

val GOOD_STATUS = mutableMapOf( //货源详情状态
    "PUBLISHING" to "发布中",
    "ASSIGNING" to "待指派",
    "CLOSED" to "已成交",
    "CANCELED" to "已取消",
    "CONFIRMED" to "已指派"
)

val DRIVER_APPLICATION_STATUS = mutableMapOf(  //接单申请状态
    "ASSIGNING" to "待指派",
    "ASSIGNED" to "已指派",
    "UNASSIGNED" to "未指派",
    "PAYMENT" to "确认接单",
    "CANCEL_APPLYING" to "申请取消",
    "CANCELED" to "已取消",
    "WAIT_DRIVER_SIGN_CONTRACT" to "合同签约",
    "WAIT_OWNER_SIGN_CONTRACT" to "货主签约",
    "PAID" to "等待确认"
)

val ORDER_STATUS = mutableMapOf(  //运单状态
    "LOAD_SHIPPED" to "待装运",
    "IN_TRANSIT" to "运输中",
    "DELIVERED" to "已送达",
    "CANCELED" to "已取消",
    "MANUAL_COMPLETION" to "手动完结",
    "SIGNED" to "已签收",
    "CLOSED" to "已完结"
)

val PAYMENT_TYPE = mutableMapOf( //支付方式
    "PAYMENT_DELIVERY" to "货主到付"
)

/**
 * This is a list of pairs rather than a map, so its order is fixed and finding a label means
 * scanning for the matching first value.
 */
val EVENT_CODE:MutableList<Pair<String,String>> = mutableListOf( //运单时限事件码
    Pair("10060001", "装货完成"),
    Pair("10060002", "运输中"),
    Pair("10060003", "卸货完成")
)

val EQUITY_STATUS = mutableMapOf( //权益卡状态
    "EQUITY_TO_BE_USED" to "未使用",
    "EQUITY_USED" to "已使用"
)

val TRADE_TYPES = mutableMapOf( //授信交易类型
    "RECHARGE_TRADE" to "充值",
    "OUT_MONEY_TRADE" to "提现",
    "PAY_TRADE" to "付费",
    "CAPITAL_FROZEN" to "冻结",
    "DIS_CAPITAL_FROZEN" to "解冻",
    "ACCOUNT_TRANSFER_TRADE" to "账户转账"
)

/**
 * The lookup has two levels and is keyed first by selector name. The TRADETYPE entries repeat two
 * of TRADE_TYPES with the same labels.
 */
val TRADE_SELECT = mutableMapOf<String, MutableMap<String, String>>(  //下拉选择
    "TRADETYPE" to mutableMapOf( //授信交易类型
        "RECHARGE_TRADE" to "充值",
        "OUT_MONEY_TRADE" to "提现"
    ),
    "TRADEFLOW" to mutableMapOf(
        "INCOME" to "收入",
        "EXPEND" to "支出"
    )
)

val BIND_CARD_STATUS = mutableMapOf( //提现账户状态
    "CARD_NORMAL" to "正常",
    "CARD_AUDIT" to "审核中",
    "CARD_UNBOUND" to "已解绑",
    "CARD_AUDIT_REJECT" to "审核否决",
    "UNBOUND_AUDIT" to "解绑审核中"
)

val APPROVE_STATUS = mutableMapOf( //认证状态
    "1001" to "待审核",
    "1002" to "已认证",
    "1003" to "审核未通过"
)

var ORDER_PAY_TYPE_LIST = listOf( //下单按整单和按单价
    OrderPayTypeModel("1", "按整单", false),
    OrderPayTypeModel("2", "按单价", false)
)
