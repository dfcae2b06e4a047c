/*
 * Holds app-wide lookup lists for the fund screens, each built once on first access and shared by
 * every caller. bankList pairs bank display names with logo drawables and a third string value.
 * MyBankCardAdapter scans it on every bind to pick logos by substring match, so entry order
 * matters. tradeTypeList turns the TRADE_TYPES map into key/value pairs.
 */
package com.evvofen.driver.moduleFund.localdata

import com.evvofen.driver.Constanst.TRADE_TYPES
import com.evvofen.driver.R
import com.evvofen.driver.moduleFund.model.SelectBankLocalModel

/**
 * Each entry gives a display name, a logo drawable resource and a string value. The list is
 * mutable and shared, so a change to it affects every later lookup, including logo matching in
 * MyBankCardAdapter.
 */
val bankList: MutableList<SelectBankLocalModel> by lazy {
    mutableListOf(
        SelectBankLocalModel("华夏银行", R.drawable.svg_huaxia,"nQt4RUduSdiNm4mJtJlMuw"),
        SelectBankLocalModel("建设银行", R.drawable.svg_jianshe,"whA9Nq6KS0-raYpb396rXg"),
        SelectBankLocalModel("招商银行", R.drawable.svg_zhaoshang,"al_D2lmTTB6ZkH9cwWF4Yg"),
        SelectBankLocalModel("工商银行", R.drawable.svg_gongshang,"Cb3vQjT8QIqQmhRLb1-FTQ"),
        SelectBankLocalModel("中国银行", R.drawable.svg_zhongguo,"vNkOCHNrTSOufgWAtnsHew"),
        SelectBankLocalModel("浦发银行", R.drawable.svg_pufa,"6E25jYvbRUWvD7lf0A0b6g"),
        SelectBankLocalModel("广发银行", R.drawable.svg_guangfa,"OVZJyuGeSmKlKjNHF53x6w"),
        SelectBankLocalModel("兴业银行", R.drawable.svg_xinye,"p3ACihotSy6bTHu038zVhw"),
        SelectBankLocalModel("中信银行", R.drawable.svg_zhongxin,"7ArS2D7nQvuzvj6tcR2LlA"),
        SelectBankLocalModel("邮政储蓄银行", R.drawable.svg_youzhengchuxu,"F9MMQ1AoReyspilYRyZI0w"),
        SelectBankLocalModel("交通银行", R.drawable.svg_jiaotong,"RYWJf01LR8KNgwr9kHhkwg"),
        SelectBankLocalModel("上海银行", R.drawable.svg_shanghai,"7F4kNGebQN6lcn6_Xllsgw"),
        SelectBankLocalModel("北京银行", R.drawable.svg_beijing,"nvgFWxK8R1WQPCp28ikUMQ"),
        SelectBankLocalModel("光大银行", R.drawable.svg_guangda,"O0CxohchR_qVSWHFIOvXgQ"),
        SelectBankLocalModel("农业银行", R.drawable.svg_nongye,"S4Y5MwwVQ0KoqFNsDLMvIg"),
        SelectBankLocalModel("民生银行", R.drawable.svg_minsheng,"j0-5Rhg8Q4KaNwvE8NcV3A"),
        SelectBankLocalModel("江苏银行", R.drawable.svg_jiangsu,"cBeiXHsdQGSJrojMRZXybQ"))
}

val tradeTypeList: MutableList<Pair<String, String>> by lazy {
    // map builds a new list, so the pairs keep the map's iteration order, and changes to this list
    // do not alter TRADE_TYPES.
    TRADE_TYPES.map {
        Pair(it.key, it.value)
    }.toMutableList()
}
