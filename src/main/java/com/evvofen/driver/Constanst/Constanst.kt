package com.evvofen.driver.Constanst

import com.evvofen.commonlibrary.utils.SpStoreUtil

const val ACCOUNT_PHONE = "ACCOUNT_PHONE"

const val SP_PRIVACY_AGREE = "PRIVACY_AGREE"

const val SP_UUID = "UUID"

const val TAKE_PHOTO_TAG = 101

const val OPEN_ALBUM_TAG = 102

const val GOODS_TAG = 1

const val FIND_GOODS_TAG = 2

const val ADDRESSPARSEMODEL = "ADDRESSPARSEMODEL"

const val ADDRESSPARSEMODELV2 = "ADDRESSPARSEMODELV2"

const val ADDRESS_SOURCE = "ADDRESS_SOURCE"

const val ADDRESS_SOURCEV2 = "ADDRESS_SOURCEV2"

//认证阶段弹窗，不再提示判断
val SP_AUTH get() = run {
    // Built on every read from the phone stored at that moment, so an account change
    // takes effect at once. With phone 123 the key is 123AUTH; with no phone it is just AUTH.
    SpStoreUtil.getString(ACCOUNT_PHONE, "") + "AUTH"
}
//修改申请已取消，不再显示提示弹窗
val SP_UPDTAE_CANCEL get() = run {
    SpStoreUtil.getString(ACCOUNT_PHONE, "") + "UPDTAE_CANCEL"
}
//首页引导弹窗，不再提示判断
val SP_SHOW_GUIDE get() = run {
    SpStoreUtil.getString(ACCOUNT_PHONE, "") + "SHOW_GUIDE"
}
//首页通知横幅，不再提示判断
val SP_SHOW_NOTI get() = run {
    SpStoreUtil.getString(ACCOUNT_PHONE, "") + "SP_SHOW_NOTI"
}
//悬浮窗显示，不再提示判断
val SP_SHOW_FLOAT get() = run {
    SpStoreUtil.getString(ACCOUNT_PHONE, "") + "SP_SHOW_FLOAT"
}
//消息语音播报，不再提示判断
val SP_PLAY_VOICE get() = run {
    SpStoreUtil.getString(ACCOUNT_PHONE, "") + "SP_PLAY_VOICE"
}
