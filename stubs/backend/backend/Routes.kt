// Route table of the freight platform stand-in: each path of biz/Api.kt (first segment dropped) and what it does to State.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.Base64
import java.util.UUID

internal val routes = HashMap<String, Route>()
/** Routes with path parameters, keyed by their fixed prefix. */
internal val prefixRoutes = HashMap<String, Route>()

private val st get() = FreightServer.state
private fun now() = State.now()
private fun get(path: String, open: Boolean = false, h: (Req) -> Any?) { routes[path] = Route("GET", open, h) }
private fun post(path: String, open: Boolean = false, h: (Req) -> Any?) { routes[path] = Route("POST", open, h) }
private fun JsonObject.code() = s("userCode")
private fun strings(r: Req, k: String) = r.json.a(k).filter { it.isJsonPrimitive }.map { it.asString }
private fun like(v: String, q: String) = q.isEmpty() || v.contains(q)
/** Whole numbers stay integers (several models read them as Int). */
private fun num(d: Double): Number = if (d % 1.0 == 0.0) d.toLong() else d
/** Great-circle distance in km. */
private fun km(lat: Double, lon: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat); val dLon = Math.toRadians(lon2 - lon)
    val h = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
    return 6371.0 * 2 * Math.asin(Math.sqrt(h))
}
private fun time(ms: Long) = if (ms <= 0) "" else java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(ms))

/** Page shape of GoodsListModel, OrderListModel, RecordsListModel, CarrierOrderListModel (page from 1). */
private fun appPage(list: List<JsonObject>, page: Int, size: Int): JsonObject {
    val p = maxOf(page, 1); val n = if (size > 0) size else 20
    val pages = maxOf((list.size + n - 1) / n, 1)
    return obj("first" to (p == 1), "last" to (p >= pages), "page" to p, "pageSize" to n,
        "records" to list.drop((p - 1) * n).take(n), "total" to list.size, "totalPage" to pages)
}
/** Page shape of the *ResModel / *ResponseModel lists (current, pages, records, searchCount, size, total). */
private fun mpPage(list: List<JsonObject>, current: Int, size: Int): JsonObject {
    val p = maxOf(current, 1); val n = if (size > 0) size else 20
    return obj("current" to p, "pages" to (list.size + n - 1) / n, "records" to list.drop((p - 1) * n).take(n),
        "searchCount" to true, "size" to n, "total" to list.size)
}

/** Fills the tables once, before the server takes requests. */
/** Withdraws [amount] of account [a] to its bound card [cardNo]; [notPositive] refuses an amount of 0 or less. */
private fun withdraw(a: JsonObject, cardNo: String, amount: BigDecimal, notPositive: String): String {
    val card = st.t("bankCards").find { it.s("accountNo") == a.s("accountNo") && it.s("bankCardNo") == cardNo } ?: throw Refused("请先绑定提现银行卡")
    if (amount.signum() <= 0) throw Refused(notPositive)
    if (amount > a.bd("available")) throw Refused("可提现余额不足")
    st.flow(a, "OUT_MONEY_TRADE", amount.negate(), amount, st.no("W"), "提现至" + card.s("bankName"), "PROCESSING")
    return "提现申请已提交"
}

internal fun registerRoutes() {
    if (routes.isNotEmpty()) return
    accountRoutes(); driverRoutes(); goodsRoutes(); orderRoutes(); carrierRoutes(); walletRoutes(); equityRoutes()
    // ---- start, sign-in, roles ----
    post("user/v1/changeUserType") { r -> // ChooseUserTypeActivity: the roles it offers
        if (r.s("userCode") != r.me.code()) throw Refused("只能修改当前账号")
        if (r.s("userType") !in listOf("DRIVER", "DRIVER_CAPTAIN", "STATIONMASTER")) throw Refused("角色不存在")
        r.me.put("userType", r.s("userType"))
        "切换成功"
    }
    // scan to take an order
    scanRoutes()
    // ---- the other version's wallet (api/account/v2, moduleWallet) ----
    walletV2Routes()

    // ---- wallet: the login-password change (api.ApiService, other version) ----
    get("lucky/app/login/v1/sendUpdatePasswordCode") { r -> st.sendCode(r.s("mobile"), "updatePassword") }
    post("lucky/app/login/v1/updatePassword") { r ->
        if (r.s("mobile") != r.me.s("mobile")) throw Refused("手机号与当前账号不一致")
        st.checkCode(r.s("mobile"), r.s("verificationCodeUUID"), r.s("verificationCode"))
        if (r.me.s("password").isEmpty()) throw Refused("尚未设置登录密码")
        // An RSA-encrypted original password cannot be read here (see State.sealed).
        if (r.me.s("password") != r.s("originalPassword") && !st.sealed(r.s("originalPassword"))) throw Refused("原密码错误")
        r.me.put("password", r.need("password", "新密码"))
        st.t("tokens").filter { it.s("userCode") == r.me.code() }.forEach { st.t("tokens").remove(it) }
        "修改成功"
    }
    // --- freight receivers (代收人) and evaluations of the other version's ApiService ---
    receiverRoutes()
}

// ================= login, users, version, address, misc =================

private fun userInfo(u: JsonObject) = obj("id" to u.l("id"), "mobile" to u.s("mobile"), "systemCode" to "driver",
    "userCode" to u.code(), "userName" to u.s("userName"), "key" to u.code(), "ip" to "127.0.0.1", "loginTime" to u.s("loginTime"),
    "deptCode" to u.s("groupCode"), "address" to "", "authority" to "", "avatar" to "", "browser" to "",
    "currentCompanyName" to u.s("groupName"), "currentGroupCode" to u.s("groupCode"), "email" to "",
    "employeeVo" to obj("deptCode" to u.s("groupCode"), "deptName" to u.s("groupName"), "userCode" to u.code(), "userName" to u.s("userName")),
    "sessionExpireTime" to "", "userType" to u.s("userType"))

private fun loginInfo(u: JsonObject): JsonObject { val token = st.login(u); return obj("user" to userInfo(u), "token" to token) }

private val RSA_BLOCK = Regex("^[A-Za-z0-9+/]{86}==$")

private fun passwordLogin(r: Req): JsonObject {
    st.checkMobile(r.s("mobile"))
    val u = st.userByMobile(r.s("mobile")) ?: throw Refused("该手机号未注册")
    if (u.s("password").isEmpty()) throw Refused("尚未设置登录密码，请使用验证码登录")
    // The app sends the password RSA-encrypted (random padding) with the platform's public key, whose private
    // key the stand-in lacks: it takes an encrypted block (64 bytes, Base64) as the password, and nothing else.
    if (u.s("password") != r.s("password") && !RSA_BLOCK.matches(r.s("password"))) throw Refused("密码错误")
    return loginInfo(u)
}

private fun accountRoutes() {
    get("sms/v1/sendVerificationCode", open = true) { st.sendCode(it.s("mobile"), "register") }
    get("user/v1/sendLoginCode", open = true) { st.sendCode(it.s("mobile"), "login") }
    get("lucky/app/login/v1/sendLoginCode", open = true) { st.sendCode(it.s("mobile"), "login") }
    get("goods/v1/sendBandCardCode") { st.sendCode(it.s("mobile"), "bindCard") }
    get("user/v1/isRegister", open = true) { r ->
        st.checkMobile(r.s("mobile"))
        if (st.userByMobile(r.s("mobile")) != null) throw Refused("该手机号已注册")
        "未注册"
    }
    post("user/v1/register", open = true) { r ->
        st.checkMobile(r.s("mobile"))
        if (st.userByMobile(r.s("mobile")) != null) throw Refused("该手机号已注册")
        val password = r.need("password", "密码")
        st.checkCode(r.s("mobile"), r.s("verificationCodeUUID"), r.s("verificationCode"))
        st.newUser(r.s("mobile"), r.s("roleCode"), password)
        "注册成功"
    }
    post("lucky/app/login/v1/smsLogin", open = true) { r ->
        st.checkMobile(r.s("mobile"))
        st.checkCode(r.s("mobile"), r.s("verificationCodeUUID"), r.s("verificationCode"))
        loginInfo(st.userByMobile(r.s("mobile")) ?: st.newUser(r.s("mobile"), r.s("roleCode"), ""))
    }
    post("lucky/app/login/v1/login", open = true) { passwordLogin(it) }
    post("user/v1/login", open = true) { passwordLogin(it) }
    post("lucky/app/login/v1/logout") { r ->
        st.t("tokens").find { it.s("token") == r.headers["Authorization"] }?.let { st.t("tokens").remove(it) }
        "退出成功"
    }
    post("lucky/app/login/v1/setPassword") { r ->
        if (r.s("mobile").isNotEmpty() && r.s("mobile") != r.me.s("mobile")) throw Refused("手机号与当前账号不一致")
        r.me.put("password", r.need("password", "密码"))
        "设置成功"
    }
    // The app opens the set-password screen on true, so true means the account has no password yet.
    get("user/v1/checkUserHasPassword") { r ->
        val u = if (r.s("userCode").isEmpty()) r.me else st.user(r.s("userCode")) ?: throw Refused("用户不存在")
        u.s("password").isEmpty()
    }
    get("user/v1/getLoginUserInfo") { r ->
        val u = r.me
        obj("address" to "", "avatar" to "", "browser" to "", "deptCode" to u.s("groupCode"), "email" to "", "id" to u.l("id"),
            "ip" to "127.0.0.1", "key" to u.code(), "loginTime" to u.s("loginTime"), "mobile" to u.s("mobile"),
            "systemCode" to "driver", "userCode" to u.code(), "userName" to u.s("userName"),
            "currentCompanyName" to u.s("groupName"), "currentGroupCode" to u.s("groupCode"), "currentCompanyCode" to u.s("groupCode"))
    }
    get("user/v1/logOffUser") { r ->
        if (r.s("userCode") != r.me.code()) throw Refused("只能注销当前账号")
        st.t("tokens").filter { it.s("userCode") == r.me.code() }.forEach { st.t("tokens").remove(it) }
        st.t("users").remove(r.me)
        "注销成功"
    }
    post("lucky/app/v1/applyLogoff") { r -> r.me.put("logoffApplied", true).put("logoffTime", now()); "注销申请已提交" }
    post("sta/v1/insertKhUserLoginSta") { r -> st.t("loginStats").add(r.json.deepCopy().put("time", now())); "" }
    post("mob/v1/collectMobCode") { r -> st.t("mobCodes").add(obj("userCode" to r.me.code(), "mobCode" to r.s("mobCode"))); "" }
    post("driver/v4/createSdkLog") { r -> st.t("sdkLogs").add(r.json.deepCopy().put("userCode", r.me.code()).put("time", now())); "" }
    post("driver/v1/location/insertUserLocation") { r -> st.t("locations").add(r.json.deepCopy().put("time", now())); "" }
    get("driver/v1/application/setPushConfig") { r -> r.me.put("pushEnabled", r.l("enabled")); obj("enabled" to r.me.i("pushEnabled")) }
    get("driver/v1/application/getPushConfig") { r -> r.me.i("pushEnabled") }
    get("version/v1/findNewest", open = true) { st.seed.get("version") }
    get("version/v1/findHotUpgrade", open = true) { st.seed.get("hotUpgrade") }
    get("address/v1/getAndroidAddress", open = true) { st.seed.get("address") }
    get("address/v2/getAndroidAddress", open = true) { st.seed.get("address") }
    get("activity/v1/getActivityInfo") { st.seed.get("activity") }
    post("upload") { r ->
        val p = r.parts.firstOrNull { it.fileName != null } ?: throw Refused("请选择上传的文件")
        if (p.bytes.isEmpty()) throw Refused("上传的文件为空")
        val name = p.fileName!!.ifEmpty { "file" }
        obj("fileName" to name, "filePath" to st.upload(name, p.contentType, p.bytes))
    }
    // Virtual-number binding between the caller (A) and the other party (B).
    post("dypls/v1/createSubscription") { r ->
        if (r.s("phoneNoA") != r.me.s("mobile")) throw Refused("主叫号码与当前账号不一致")
        st.checkMobile(r.s("phoneNoB"))
        val s = st.t("subscriptions").add(obj("phoneNoA" to r.s("phoneNoA"), "phoneNoB" to r.s("phoneNoB"),
            "expiration" to (r.s("expiration").toLongOrNull() ?: 0L), "subsId" to UUID.randomUUID().toString()))
        s.put("phoneNoX", st.seed.s("virtualNumberPrefix") + String.format("%04d", s.l("id")))
        s.pick("phoneNoX", "subsId")
    }
    post("dypls/v1/querySubscription") { r ->
        st.t("subscriptions").find { it.s("phoneNoA") == r.s("phoneNoA") && it.s("phoneNoB") == r.s("phoneNoB") && it.l("expiration") > System.currentTimeMillis() }
            ?.pick("phoneNoX", "subsId")
    }
    get("carrier/v1/queryCarrierInfoByMobile") { r -> roleInfo("carriers", r.s("vehicleMobile")) }
    get("fleet/v1/queryFleetInfoByMobile") { r -> roleInfo("fleets", r.s("vehicleMobile")) }
    get("lucky/station/v1/queryStationInfoByMobile") { r -> roleInfo("stations", r.s("vehicleMobile")) }
}

/** Carrier, fleet or station record for a mobile (null when none), with the wallet account its user opened. */
private fun roleInfo(kind: String, mobile: String): JsonObject? {
    val rec = st.t(kind).find { it.s("vehicleMobile") == mobile } ?: return null
    val acc = st.userByMobile(mobile)?.let { st.account(it) }
    return rec.deepCopy().put("accountNo", acc?.s("accountNo") ?: "")
}

// ================= driver info, verification, OCR, routes =================

private fun driverInfoOut(info: JsonObject, includeCar: Boolean = true): JsonObject {
    st.review(info)
    return info.deepCopy().also { if (!includeCar) it.put("cars", arr(emptyList())) }
}

private fun readDriverInfo(r: Req): JsonObject {
    val u = if (r.s("userCode").isEmpty() || r.s("userCode") == r.me.code()) r.me else st.user(r.s("userCode")) ?: throw Refused("用户不存在")
    return driverInfoOut(st.driverInfo(u), !r.has("includeCar") || r.b("includeCar"))
}

private fun updateDriverInfo(r: Req): JsonObject {
    val info = st.driverInfo(r.me)
    info.merge(r.json, "mobile", "driverId", "cars", "userCode", "driverCode", "approveStatus", "auditStatus")
    if (r.json.has("cars") && r.json["cars"].isJsonArray) {
        val cars = r.json.a("cars").objs().map { it.deepCopy() }
        cars.forEach { if (it.l("carId") <= 0) it.put("carId", st.t("carIds").add(JsonObject()).l("id")) }
        if (cars.isNotEmpty() && cars.none { it.i("hasDefault") == 1 }) cars[0].put("hasDefault", 1)
        info.put("cars", cars)
    }
    return driverInfoOut(info)
}

/**
 * Reads the uploaded files (or base64 data) named by [keys]; a JSON text file is read as the document's fields,
 * a photo (JPEG/PNG) as the seed's specimen document of [kind] (seed "ocrSamples").
 */
private fun ocr(r: Req, kind: String, vararg keys: String): JsonObject {
    val out = JsonObject()
    for (k in keys) {
        val v = r.s(k)
        if (v.isEmpty()) continue
        val bytes = st.uploaded(v)?.bytes ?: runCatching { Base64.getDecoder().decode(v.substringAfter(",")) }.getOrNull() ?: continue
        val text = String(bytes, Charsets.UTF_8).trim()
        if (text.startsWith("{")) runCatching { out.merge(JsonParser.parseString(text).asJsonObject) }
        else if (bytes.size > 4 && (bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() || bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte()))
            st.seed.o("ocrSamples").o(kind).let { out.merge(it.deepCopy()) }
    }
    if (out.size() == 0) throw Refused("未能识别证件信息，请手动填写")
    return out
}

private val PLATE = Regex("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$")
private val ID_CARD = Regex("^\\d{17}[\\dXx]$")

private fun driverRoutes() {
    post("driver/v1/driverInfo") { readDriverInfo(it) }
    post("driver/v4/driverInfo") { readDriverInfo(it) }
    post("driver/v1/updateDriverInfo") { updateDriverInfo(it) }
    post("driver/v4/updateDriverInfo") { updateDriverInfo(it) }
    post("driver/v1/approveSelf") { r ->
        val info = st.driverInfo(r.me)
        st.review(info)
        if (info.s("approveStatus").isEmpty()) throw Refused("请先完善认证资料")
        info.s("approveStatusName")
    }
    post("mercury/v1/vehicleOcr") { ocr(it, "vehicle", "faceData", "backData") }
    post("mercury/v1/licenseOcr") { ocr(it, "license", "faceData", "backData") }
    post("mercury/v1/idCardOcr") { ocr(it, "idCard", "faceData", "backData") }
    post("mercury/v1/bankCardOcr") { ocr(it, "bankCard", "faceData", "faceDataBase64", "backData", "backDataBase64") }
    post("driver/v1/verify/vehicleCheck") { r ->
        if (!PLATE.matches(r.s("vclN"))) throw Refused("车牌号有误")
        if (!Regex("^[A-HJ-NPR-Z0-9]{17}$").matches(r.s("vin"))) throw Refused("车辆识别代号有误")
        "校验通过"
    }
    post("driver/v1/verify/verifyWithDriverLicense") { r ->
        val info = st.driverInfo(r.me)
        if (!ID_CARD.matches(r.s("idCard"))) throw Refused("身份证号码有误")
        if (info.s("cardNo").isNotEmpty() && !info.s("cardNo").equals(r.s("idCard"), true) || info.s("name").isNotEmpty() && info.s("name") != r.s("name"))
            throw Refused("驾驶证信息与身份信息不一致")
        "校验通过"
    }
    post("account/v1/checkIdentityCard") { r ->
        val acc = st.account(r.me)
        val name = acc?.s("name") ?: st.driverInfo(r.me).s("name")
        val cardNo = acc?.s("cardNo") ?: st.driverInfo(r.me).s("cardNo")
        if (name != r.s("name") || !cardNo.equals(r.s("cardNo"), true)) throw Refused("身份信息不一致")
        "校验通过"
    }
    // Frequent routes of the logged-in user.
    post("frequently/v1/insertAddress") { r ->
        if (r.s("loadingProvince").isEmpty() || r.s("unloadingProvince").isEmpty()) throw Refused("请选择装货地和卸货地")
        st.t("routes").add(r.json.deepCopy().put("id", 0).put("userCode", r.me.code())); "添加成功"
    }
    post("frequently/v1/updateAddress") { r -> ownRoute(r, r.l("id")).merge(r.json, "id", "userCode"); "修改成功" }
    get("frequently/v1/deleteAddress") { r -> st.t("routes").remove(ownRoute(r, r.l("id"))); "删除成功" }
    get("frequently/v1/queryAddress") { r -> st.t("routes").filter { it.code() == r.s("userCode").ifEmpty { r.me.code() } } }
}

private fun ownRoute(r: Req, id: Long) = st.t("routes").find { it.l("id") == id && it.code() == r.me.code() } ?: throw Refused("常用路线不存在")

// ================= goods, applications, contracts, quotes =================

private fun goods(id: String) = st.t("goods").find { it.s("id") == id || it.s("goodsId") == id } ?: throw Refused("货源不存在")
private fun application(g: JsonObject, u: JsonObject) =
    st.t("applications").find { it.s("goodsId") == g.s("id") && it.code() == u.code() && it.s("status") != "CANCELED" }
private fun goodsContract(g: JsonObject, u: JsonObject) = st.t("contracts").find { it.s("goodsId") == g.s("id") && it.s("driverUserCode") == u.code() }

/** A goods record as GoodsRecordModel, with the caller's application on it. */
private fun goodsView(g: JsonObject, u: JsonObject): JsonObject {
    val a = application(g, u)
    val c = goodsContract(g, u)
    return g.deepCopy().put("applicationId", a?.l("id") ?: 0).put("applicationStatus", a?.s("status"))
        .put("applicationTime", a?.s("time") ?: "").put("hasDriverSign", if (c?.s("contractStatus") == "signed") 1 else 0)
        .put("driverContractUri", c?.s("fileUrl")).put("driverContractCode", c?.s("contractNo"))
}

private fun addressMatches(g: JsonObject, side: String, a: JsonObject): Boolean =
    listOf("province" to "Province", "city" to "City", "country" to "Country").all { (k, f) ->
        val want = a.s(k)
        want.isEmpty() || want == "全部" || want == "不限" || g.s(side + f) == want || g.s(side + f + "Code") == want
    }

private fun searchGoods(r: Req): JsonObject {
    val statuses = strings(r, "goodsStatus").ifEmpty { listOf("PUBLISHING") }
    val list = st.t("goods").filter { g ->
        g.s("status") in statuses && addressMatches(g, "loading", r.json.o("loadingAddress")) && addressMatches(g, "unloading", r.json.o("unloadingAddress"))
    }.sortedByDescending { it.l("id") }.map { goodsView(it, r.me) }
    return appPage(list, r.json.i("page"), r.json.i("pageSize"))
}

private class Due(val service: BigDecimal, val bond: BigDecimal, val pay: BigDecimal, val coupon: JsonObject?) { val sum: BigDecimal get() = service.add(bond).money() }

/** What the technical-service fee comes to, after the coupon [couponId] when one is used. */
private fun due(g: JsonObject, u: JsonObject, couponId: Long): Due {
    val service = g.bd("serviceFeeAmount"); val bond = g.bd("bondAmount"); val sum = service.add(bond)
    if (couponId <= 0) return Due(service, bond, sum.money(), null)
    val c = st.t("coupons").find { it.l("id") == couponId && it.code() == u.code() && it.s("equityStatus") == "EQUITY_TO_BE_USED" && it.l("expirationEndTime") > System.currentTimeMillis() }
        ?: throw Refused("优惠券不可用")
    if (sum < c.bd("usageCondition")) throw Refused("未满足优惠券使用条件")
    val off = when (c.s("equityTypeCode")) {
        "DEDUCT" -> c.bd("usageValue")
        "DISCOUNT" -> service.subtract(service.multiply(c.bd("usageValue")).divide(BigDecimal.TEN))
        "FREE" -> service
        else -> BigDecimal.ZERO
    }
    return Due(service, bond, sum.subtract(off).max(BigDecimal.ZERO).money(), c)
}

private fun needPayment(g: JsonObject, u: JsonObject): JsonObject {
    val a = application(g, u)
    if (a?.s("status") != "PAYMENT") throw Refused("当前状态无需支付")
    return a
}

/**
 * appId, partnerId, prepayId and sign come back as empty strings in this stub. A real WeChat Pay
 * app payment needs all four filled from the merchant's prepay order before the WeChat client can
 * open the payment. A payment started from this reply therefore cannot complete.
 */
private fun wxPrepay(orderNo: String, amount: BigDecimal) = obj("nonceStr" to UUID.randomUUID().toString().take(16), "packageValue" to "Sign=WXPay",
    "partnerId" to "", "prepayId" to "", "sign" to "", "timestamp" to (System.currentTimeMillis() / 1000).toString(), "appId" to "",
    "unit" to "￥", "orderNo" to orderNo, "amount" to amount, "branchAmount" to amount)

private fun payOrder(kind: String, u: JsonObject, amount: BigDecimal, paid: Boolean, channel: String, vararg extra: Pair<String, Any?>) =
    st.t("payOrders").add(obj("orderNo" to st.no("P"), "kind" to kind, "userCode" to u.code(), "amount" to amount.money(),
        "paid" to paid, "channel" to channel, "time" to now(), *extra))

/** After the fee is paid: the coupon is used, the application assigned, the goods closed and the order created. */
private fun finishTech(p: JsonObject): JsonObject {
    st.t("orders").get(p.l("driverOrderId"))?.let { return it }
    val u = st.user(p.code()) ?: throw Refused("用户不存在")
    val g = goods(p.s("goodsId"))
    val a = needPayment(g, u)
    st.t("coupons").get(p.l("couponId"))?.let { c ->
        c.put("equityStatus", "EQUITY_USED").put("usageNumber", c.i("usageNumber") + 1).put("remainNumber", 0).put("usageRemainNumber", 0)
        st.t("userCards").get(c.l("userCardId"))?.let { card ->
            card.put("usageNumber", card.i("usageNumber") + 1).put("remainNumber", maxOf(card.i("remainNumber") - 1, 0))
                .put("usageRemainNumber", maxOf(card.i("remainNumber") - 1, 0))
            if (card.i("remainNumber") == 0) card.put("equityStatus", "EQUITY_USED")
        }
    }
    a.put("status", "ASSIGNED")
    g.put("status", "CLOSED")
    val info = st.driverInfo(u)
    val car = info.a("cars").objs().let { cs -> cs.find { it.i("hasDefault") == 1 } ?: cs.firstOrNull() }
    val c = goodsContract(g, u)
    val o = st.t("orders").add(obj("userCode" to u.code(), "appilcationId" to a.l("id"), "carLength" to g.d("carLength").toInt(),
        "carNo" to (car?.s("carNo") ?: ""), "driverId" to info.s("driverId"), "driverMobile" to u.s("mobile"), "driverName" to info.s("name"),
        "goodsId" to g.s("id"), "goodsName" to g.s("name"), "goodsNo" to g.s("no"), "goodsOwnerId" to g.l("goodOwnerId"),
        "goodsUnloadingCit" to g.s("goodUnloadingCit"), "goodsOwnerAccount" to g.s("goodOwnerAccount"),
        "orderNo" to st.no("DD"), "orderStatus" to "LOAD_SHIPPED", "loadingSignTime" to 0, "unloadingSignTime" to 0,
        "goodsComment" to g.s("comment"), "hasPrize" to false, "turntableUrl" to null, "popupUrl" to null, "activityTitle" to null,
        "backColorUrl" to null, "hasOrderPrize" to false, "driverContractUri" to c?.s("fileUrl"),
        "hasDriverSign" to if (c?.s("contractStatus") == "signed") 1 else 0, "createTime" to System.currentTimeMillis(),
        "createdMs" to System.currentTimeMillis(), "allowanceSettled" to false
    ).merge(g.pick("carLengthUnit", "carLengthUnitName", "carModel", "carModelName", "goodLoadingCount", "loadingAddress", "loadingCountry",
        "loadingCity", "loadingProvince", "packingType", "packingTypeName", "speRequire", "spec", "transportModel", "transportModelName",
        "transportPaymentModel", "transportPaymentModelName", "transportPrice", "transportPriceModel", "transportPriceModelName",
        "unloadingAddress", "unloadingCountry", "unloadingCity", "unloadingProvince", "weight", "weightUnit", "weightUnitName",
        "drivingStartTime", "drivingEndTime", "areaContactId", "areaContactMobile", "loadingAddressShortName", "unloadingAddressShortName",
        "isUrgent", "freightAllowanceAmount", "freightAllowanceType", "freightAmount", "loadingLocationX", "loadingLocationY",
        "unloadingLocationX", "unloadingLocationY", "unloadingCityCode", "unloadingCountryCode", "unloadingProvinceCode",
        "loadingCityCode", "loadingCountryCode", "loadingProvinceCode")))
    o.put("orderId", o.l("id"))
    p.put("driverOrderId", o.l("id"))
    return o
}

/** Balance payment of the fee (api/account v1-v3 balancePaymend); nothing is taken when a coupon covers it. */
private fun balancePayTech(r: Req): JsonObject {
    val u = r.me
    val g = goods(r.s("goodsId"))
    needPayment(g, u)
    val d = due(g, u, r.l("cardId"))
    val p = payOrder("TECH", u, d.pay, true, "BALANCE", "goodsId" to g.s("id"), "couponId" to r.l("cardId"))
    if (d.pay.signum() > 0) {
        val acc = st.needAccount(u, r.s("accountNo"))
        st.checkPayPassword(acc, r.s("payPassword"))
        st.flow(acc, "PAY_TRADE", d.pay.negate(), BigDecimal.ZERO, p.s("orderNo"), "技术服务费")
    }
    return finishTech(p)
}

private fun goodsRoutes() {
    post("driver/v1/goods/searchGoods") { searchGoods(it) }
    post("driver/v3/goods/searchGoods") { searchGoods(it) }
    post("driver/v1/goods/detail") { r -> goodsView(goods(r.s("goodsId")), r.me) }
    get("user/v1/logout") { r -> // checkGoodStatus: the goods while they can still be grabbed
        val g = goods(r.s("id"))
        appPage(if (g.s("status") == "PUBLISHING") listOf(goodsView(g, r.me)) else emptyList(), 1, 20)
    }
    post("goods/v1/goodsPush") { r ->
        val lat = r.d("lat"); val lon = r.d("lon")
        fun km(g: JsonObject) = km(lat, lon, g.d("loadingLocationY"), g.d("loadingLocationX")) // loadingLocationX/Y are longitude/latitude
        val g = st.t("goods").filter { it.s("status") == "PUBLISHING" && application(it, r.me) == null }.minByOrNull { km(it) } ?: return@post null
        g.pick("areaContactId", "areaContactMobile", "carLengthUnitName", "carModelName", "comment", "goodOwnerAccount", "goodOwnerId",
            "goodsOwnerName", "loadingAddress", "loadingCity", "loadingCityCode", "loadingCountry", "loadingCountryCode", "loadingProvince",
            "loadingProvinceCode", "name", "packingType", "packingTypeName", "serviceFeeAmount", "speRequire", "spec", "transportModel",
            "transportModelName", "transportPrice", "transportPriceModel", "unloadingAddress", "unloadingCity", "unloadingCityCode",
            "unloadingCountry", "unloadingCountryCode", "unloadingProvince", "unloadingProvinceCode", "weight", "weightUnit", "weightUnitName")
            .put("id", g.l("id")).put("busContact", g.s("goodsOwnerName")).put("carId", 0).put("carLengthUnit", listOf(g.s("carLengthUnit")))
            .put("carModel", listOf(g.s("carModel"))).put("distance", Math.round(km(g) * 10) / 10.0).put("driverUserCode", r.me.code())
            .put("drivingStartTime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(g.l("drivingStartTime"))))
            .put("drivingEndTime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(g.l("drivingEndTime"))))
            .put("markActivity", null).put("serviceFeeCode", "TECH_SERVICE_FEE").put("userCode", g.s("goodOwnerAccount"))
    }
    post("driver/v1/application/grabbingOrder") { r -> applyFor(r, grab = true) }
    post("driver/v1/application/apply") { r -> applyFor(r, grab = false) }
    post("driver/v1/application/query") { r ->
        val statuses = strings(r, "status")
        val list = st.t("applications").filter { it.code() == r.me.code() && (statuses.isEmpty() || it.s("status") in statuses) }
            .sortedByDescending { it.l("id") }.map { goodsView(goods(it.s("goodsId")), r.me) }
        appPage(list, r.json.i("page"), r.json.i("pageSize"))
    }
    post("contract/driver/v1/createContract") { r ->
        val u = r.me; val g = goods(r.s("goodsId"))
        if (application(g, u)?.s("status") != "WAIT_DRIVER_SIGN_CONTRACT") throw Refused("当前无需签约")
        val info = st.driverInfo(u)
        val c = goodsContract(g, u) ?: st.newContract("货物运输协议", info.s("driverCode"), info.s("name"), u.s("mobile"),
            obj("goodsId" to g.s("id"), "driverUserCode" to u.code(), "businessType" to "GOODS"))
        obj("accountId" to u.code(), "contractShowUri" to c.s("fileUrl"), "contractUri" to c.s("fileUrl"), "flowId" to c.s("flowId"),
            "id" to c.l("id"), "url" to c.s("fileUrl"))
    }
    post("contract/driver/v1/contractCallBack") { r ->
        val u = r.me; val g = goods(r.s("goodsId"))
        if (r.s("userCode").isNotEmpty() && r.s("userCode") != u.code()) throw Refused("签署人与当前账号不一致")
        val a = application(g, u)
        if (a?.s("status") != "WAIT_DRIVER_SIGN_CONTRACT") throw Refused("当前无需签约")
        if (goodsContract(g, u)?.s("contractStatus") != "signed") throw Refused("合同尚未签署")
        a.put("status", "PAYMENT")
        "签署成功"
    }
    // Contract lists: a carrier's or fleet's by its code (a driver passes its driverCode), a driver's own; and the H5 sign URL.
    post("contract/v1/queryContractPageByCarrierCode") { r ->
        val code = r.need("carrierCode", "承运商编码")
        if (code != r.me.s("groupCode") && code != st.driverInfo(r.me).s("driverCode")) throw Refused("无权查看该合同列表")
        mpPage(st.t("contracts").filter { it.s("carrierCode") == code }.sortedByDescending { it.l("id") }, r.json.i("currPage"), r.json.i("limit"))
    }
    post("driver/v3/queryDriverContract") { r ->
        val u = if (r.s("userCode").isEmpty()) r.me else st.user(r.s("userCode")) ?: throw Refused("用户不存在")
        val ownCode = st.t("driverInfos").find { it.code() == u.code() }?.s("driverCode") // contracts under the driver's own code come with queryContractPageByCarrierCode
        mpPage(st.t("contracts").filter { (it.s("driverUserCode") == u.code() || it.s("carrierMobile") == u.s("mobile")) && it.s("carrierCode") != ownCode }.sortedByDescending { it.l("id") },
            r.json.i("currPage"), r.json.i("limit"))
    }
    prefixRoutes["contract/v1/getSignFlowUrl"] = Route("GET", false) { r ->
        if (r.params.size != 3) throw Refused("参数错误")
        val c = st.t("contracts").find { it.s("flowId") == r.params[0] } ?: throw Refused("合同不存在")
        if (c.s("carrierMobile") != r.params[1]) throw Refused("签署人手机号与合同不一致")
        if (c.s("contractStatus") != "waiting") throw Refused("合同无需签署")
        obj("shortUrl" to c.s("fileUrl"), "url" to c.s("fileUrl"))
    }
    post("account/v1/queryPaymentAmount") { paymentAmount(it) }
    post("account/v3/queryPaymentAmount") { paymentAmount(it) }
    post("driver/v1/application/getPayInfo") { r ->
        val g = goods(r.s("goodsId")); val d = due(g, r.me, 0)
        obj("amount" to d.sum, "branchAmount" to d.sum, "unit" to "￥", "freightAmount" to g.bd("freightAmount"))
    }
    // WeChat pay of the fee: the prepay is answered but never paid, unless a coupon brings it to 0.
    post("driver/v1/application/confirmApply") { r ->
        val u = r.me; val g = goods(r.s("goodsId"))
        needPayment(g, u)
        val d = due(g, u, r.l("cardId"))
        val p = payOrder("TECH", u, d.pay, d.pay.signum() == 0, "WECHAT", "goodsId" to g.s("id"), "couponId" to r.l("cardId"))
        wxPrepay(p.s("orderNo"), d.pay).put("goodId", g.s("id")).put("freightAmount", g.bd("freightAmount"))
    }
    post("driver/v1/application/paymentComplete") { r ->
        val p = st.t("payOrders").find { it.s("orderNo") == r.s("orderNo") && it.code() == r.me.code() && it.s("kind") == "TECH" } ?: throw Refused("支付单不存在")
        if (!p.b("paid")) throw Refused("订单未支付")
        finishTech(p); "支付成功"
    }
    post("account/v1/balancePaymend") { r -> balancePayTech(r); "支付成功" }
    post("account/v2/balancePaymend") { r -> balancePayTech(r).pick("orderId", "orderNo") }
    post("account/v3/balancePaymend") { r -> balancePayTech(r).pick("orderId", "orderNo") }
    post("account/v1/paymentComplete") { r ->
        val p = st.t("payOrders").find { it.s("orderNo") == r.s("orderNo") && it.code() == r.me.code() } ?: throw Refused("支付单不存在")
        if (!p.b("paid")) throw Refused("订单未支付")
        "支付成功"
    }
    // Enquiry goods and the caller's quotes.
    post("goods/enquiry/v1/queryGoodsListByPageApp") { r ->
        val q = r.json
        val list = st.t("enquiries").filter { e ->
            listOf("fromProvinceCode", "fromCityCode", "fromDistrictCode", "toProvinceCode", "toCityCode", "toDistrictCode", "sourceStatus", "customerType", "batchNo")
                .all { q.s(it).isEmpty() || e.s(it) == q.s(it) } &&
                like(e.s("sourceNo"), q.s("sourceNo")) && like(e.s("customerName"), q.s("customerName")) && like(e.s("salesName"), q.s("salesName"))
        }.sortedByDescending { it.l("id") }
        mpPage(list, q.i("currPage"), q.i("limit"))
    }
    get("goods/enquiry/v1/getGoodsDetailApp") { r ->
        val e = st.t("enquiries").get(r.l("id")) ?: throw Refused("货源不存在")
        e.deepCopy().put("luckyGoodsQuoteVO", st.t("quotes").find { it.l("goodsSourceId") == e.l("id") && it.s("quotedBy") == r.me.code() } ?: JsonObject())
    }
    post("quotes/v1/createQuote") { r ->
        val e = st.t("enquiries").get(r.l("goodsSourceId")) ?: throw Refused("货源不存在")
        if (e.s("sourceStatus") !in setOf("TO_QUOTE", "QUOTING")) throw Refused("该货源已停止报价")
        val price = r.bd("carrierQuotePrice")
        if (price.signum() <= 0) throw Refused("请输入报价金额")
        val type = r.s("priceType").takeIf { it == "UNIT" || it == "TOTAL" } ?: throw Refused("请选择报价方式")
        val q = st.t("quotes").find { it.l("goodsSourceId") == e.l("id") && it.s("quotedBy") == r.me.code() }
            ?: st.t("quotes").add(obj("goodsSourceId" to e.l("id"), "quotedBy" to r.me.code(), "createdBy" to r.me.code(), "createdTime" to now(), "soldStatus" to "NOT_SOLD"))
        q.merge(e.pick("fromCityCode", "fromCityName", "fromDetailAddress", "fromDistrictCode", "fromDistrictName", "fromProvinceCode",
            "fromProvinceName", "goodsName", "goodsNameCode", "specification", "toCityCode", "toCityName", "toDetailAddress", "toDistrictCode",
            "toDistrictName", "toProvinceCode", "toProvinceName", "weight"))
            .put("goodsSourceNo", e.s("sourceNo")).put("carrierQuotePrice", price).put("priceType", type)
            .put("priceTypeName", if (type == "UNIT") "单价" else "整车").put("quoteName", r.s("quotedName")).put("createdName", r.s("quotedName"))
            .put("totalFees", if (type == "UNIT") price.multiply(e.bd("weight")).money() else price).put("updatedTime", now()).put("updatedBy", r.me.code())
        e.put("sourceStatus", "QUOTING").put("sourceStatusName", "报价中").put("latestQuoteDate", now())
        "报价成功"
    }
    get("quotes/v1/queryQuotes") { r -> st.t("quotes").filter { it.s("quotedBy") == r.s("userCode").ifEmpty { r.me.code() } }.sortedByDescending { it.l("id") } }
}

private fun applyFor(r: Req, grab: Boolean): String {
    val u = r.me; val g = goods(r.s("goodsId"))
    if (!st.approved(u)) throw Refused("请先完成司机认证")
    if (application(g, u) != null) throw Refused("您已申请过该货源")
    if (g.s("status") != "PUBLISHING") throw Refused("该货源已被抢")
    val status = if (!grab) "ASSIGNING" else if (g.i("isContract") == 1) "WAIT_DRIVER_SIGN_CONTRACT" else "PAYMENT"
    st.t("applications").add(obj("goodsId" to g.s("id"), "userCode" to u.code(), "status" to status, "type" to if (grab) "GRAB" else "APPLY", "time" to now()))
    g.put("applyNumber", g.i("applyNumber") + 1)
    if (grab) g.put("status", "CONFIRMED")
    return if (grab) "抢单成功" else "报名成功"
}

private fun paymentAmount(r: Req): JsonObject {
    val g = goods(r.s("goodsId")); val d = due(g, r.me, 0)
    return obj("bondAmount" to d.bond, "freightAmount" to g.bd("freightAmount"), "goodId" to g.l("id"), "serviceAmount" to d.service,
        "sumAmount" to d.sum, "unit" to "￥", "freightAllowanceAmount" to g.bd("freightAllowanceAmount"), "freightBaseAmount" to g.bd("freightAmount"))
}

// ================= driver orders (from goods) =================

private fun order(r: Req, orderNo: String) = st.t("orders").find { it.s("orderNo") == orderNo && it.code() == r.me.code() } ?: throw Refused("订单不存在")

private fun moveOrder(r: Req, orderNo: String, to: String): String {
    val o = order(r, orderNo)
    val from = mapOf("IN_TRANSIT" to "LOAD_SHIPPED", "DELIVERED" to "IN_TRANSIT", "CANCELED" to "LOAD_SHIPPED")[to] ?: throw Refused("不支持的订单状态")
    if (o.s("orderStatus") != from) throw Refused("订单当前状态为" + st.name("orderStatus", o.s("orderStatus")) + "，不能执行此操作")
    o.put("orderStatus", to)
    if (to == "IN_TRANSIT") o.put("loadingSignTime", System.currentTimeMillis())
    if (to == "DELIVERED") { o.put("unloadingSignTime", System.currentTimeMillis()); settleAllowance(o) }
    return "操作成功"
}

/** The freight allowance of a delivered order goes to the driver's account ("完成运输后由平台结算"), once it is open. */
private fun settleAllowance(o: JsonObject) {
    if (o.b("allowanceSettled") || o.s("orderStatus") != "DELIVERED" || o.bd("freightAllowanceAmount").signum() <= 0) return
    val acc = st.user(o.code())?.let { st.account(it) } ?: return
    st.flow(acc, "ACCOUNT_TRANSFER_TRADE", o.bd("freightAllowanceAmount"), BigDecimal.ZERO, o.s("orderNo"), "运费补贴", payee = o.s("goodsOwnerName"))
    o.put("allowanceSettled", true)
}

private fun orderRoutes() {
    post("driver/v1/order/query") { r ->
        val statuses = strings(r, "status")
        appPage(st.t("orders").filter { it.code() == r.me.code() && (statuses.isEmpty() || it.s("orderStatus") in statuses) }.sortedByDescending { it.l("id") },
            r.json.i("page"), r.json.i("pageSize"))
    }
    post("driver/v1/order/detail") { r -> order(r, r.s("orderNo")) }
    post("driver/v1/order/loadingSignIn") { r -> moveOrder(r, r.s("orderNo"), "IN_TRANSIT") }
    post("driver/v3/order/loadingSignIn") { r -> moveOrder(r, r.s("orderNo"), "IN_TRANSIT") }
    post("driver/v1/order/unloadingSignIn") { r -> moveOrder(r, r.s("orderNo"), "DELIVERED") }
    post("driver/v3/order/unloadingSignIn") { r -> moveOrder(r, r.s("orderNo"), "DELIVERED") }
    post("driver/v1/order/changeStatus") { r -> moveOrder(r, r.s("orderNo"), r.s("orderStatus")) }
    post("driver/v1/order/queryOrderEventLog") { r ->
        val codes = strings(r, "eventCodes")
        st.t("orderEvents").filter { it.s("orderNo") == r.s("orderNo") && (codes.isEmpty() || it.s("eventCode") in codes) }
    }
    post("driver/v1/order/reportOderEvent") { r ->
        val o = order(r, r.s("orderNo"))
        val name = st.name("events", r.s("eventCode")).ifEmpty { throw Refused("事件类型有误") }
        val photos = strings(r, "photoPaths").ifEmpty { throw Refused("请上传照片") }
        photos.forEach { st.needUpload(it, "照片") }
        val info = st.driverInfo(r.me)
        photos.forEach {
            st.t("orderEvents").add(obj("address" to "", "createTime" to System.currentTimeMillis(), "eventCode" to r.s("eventCode"),
                "eventName" to name, "operatorAccount" to r.me.s("mobile"), "operatorId" to r.me.l("id"), "operatorName" to info.s("name"),
                "orderNo" to o.s("orderNo"), "photoPath" to it, "updateTime" to System.currentTimeMillis()))
        }
        "上报成功"
    }
    post("driver/v1/order/cancelPhoto") { r ->
        val mine = st.t("orderEvents").filter { it.s("photoPath") == r.s("photo") && it.s("operatorAccount") == r.me.s("mobile") }
        if (mine.isEmpty()) throw Refused("照片不存在")
        mine.forEach { st.t("orderEvents").remove(it) }
        "删除成功"
    }
}

// ================= carrier: cars, fleet drivers, logistics orders, transport orders =================

private fun group(u: JsonObject) = u.s("groupCode").ifEmpty { throw Refused("当前账号不属于承运商或车队") }
private fun car(r: Req, id: Long) = st.t("cars").find { it.l("id") == id && it.s("groupCode") == group(r.me) } ?: throw Refused("车辆不存在")
private fun carOut(c: JsonObject) = c.deepCopy().put("numberOfCargo", st.t("transports").filter { it.s("carrierVehicleCode") == c.s("vehicleCode") }.size)
private fun fleetDriver(r: Req, id: Long) = st.t("drivers").find { it.l("id") == id && it.s("groupCode") == group(r.me) } ?: throw Refused("司机不存在")

/** A fleet driver, or a registered driver account, as DriverInofListModel. */
private fun driverListItem(d: JsonObject?, u: JsonObject?): JsonObject {
    val info = u?.let { st.driverInfo(it) }
    val mobile = d?.s("driverMobile") ?: u?.s("mobile") ?: ""
    val ok = info?.s("approveStatus") == "1002"
    val groupCode = d?.s("groupCode") ?: ""
    return obj("activationTime" to (u?.s("createdTime") ?: ""), "approveStatus" to if (ok) "1" else "0", "approveStatusName" to if (ok) "已认证" else "未认证",
        "auditTime" to "", "cardNo" to (d?.s("cardNo")?.ifEmpty { null } ?: info?.s("cardNo") ?: ""),
        "driverCode" to (d?.s("driverCode") ?: info?.s("driverCode") ?: ""), "driverLicenseEnd" to (info?.s("driverLicenseEnd") ?: ""),
        "driverLicenseType" to (info?.s("driverCarType") ?: ""), "driverLicenseTypeName" to "", "driverMobile" to mobile,
        "driverName" to (d?.s("driverName") ?: info?.s("name") ?: ""), "driverSource" to "", "driverSourceName" to "",
        "driverType" to (d?.s("driverType") ?: ""), "driverTypeName" to (d?.s("driverTypeName") ?: ""), "groupCode" to groupCode,
        "groupName" to (d?.s("groupName") ?: ""), "id" to (d?.l("id") ?: u?.l("id") ?: 0), "isActivation" to if (u != null) 1 else 0,
        "isAudit" to if (ok) 1 else 0, "isEnabled" to 1, "isFreight" to if (st.t("transports").any { it.s("carrierDriverMobile") == mobile }) 1 else 0,
        "licensePlateNo" to (st.t("cars").find { it.s("groupCode") == groupCode && it.s("defaultDriverId") == d?.s("id") }?.s("licensePlateNo")
            ?: info?.a("cars")?.objs()?.firstOrNull()?.s("carNo") ?: ""),
        "logOffStatus" to "", "logOffStatusName" to "", "updateName" to "", "userCode" to (u?.code() ?: ""),
        "waybillNumber" to st.t("transports").filter { it.s("carrierDriverMobile") == mobile }.size, "driverHeadPage" to (d?.s("driverHeadPage") ?: ""))
}

// The order detail screen asks with the platform-wide group "000000": the order number alone then names it.
private fun logistics(group: String, no: String) = st.t("logisticsOrders").find { it.s("no") == no && (group == "000000" || it.s("freighterGroupCode") == group || it.s("groupCode") == group) }
    ?: throw Refused("托运单不存在")

/** A transport order the caller drives, or one of the caller's group. */
private fun transport(r: Req, id: Long) = st.t("transports").find { it.l("id") == id && (it.s("carrierDriverMobile") == r.me.s("mobile") || it.s("groupCode") == r.me.s("groupCode") && r.me.s("groupCode").isNotEmpty()) }
    ?: throw Refused("运单不存在")

private fun log(t: JsonObject, r: Req, code: String, lat: Double = 0.0, lon: Double = 0.0) {
    t.a("luckyTransportLogList").add(obj("createdBy" to r.me.code(), "createdName" to r.me.s("userName"), "createdTime" to now(),
        "eventTypeCode" to code, "eventTypeName" to st.name("transportStatus", code), "id" to t.a("luckyTransportLogList").size() + 1,
        "locationDetail" to "", "locationLatitude" to lat, "locationLongitude" to lon, "operateTime" to now(), "remark" to "",
        "transportOrderNo" to t.s("transportOrderNo"), "updatedBy" to "", "updatedName" to "", "updatedTime" to ""))
}

private fun moveTransport(r: Req, from: String, to: String, timeField: String): JsonObject {
    val t = transport(r, r.l("id"))
    if (t.s("transportOrderStatusCode") != from) throw Refused("运单当前状态为" + t.s("transportOrderStatusName") + "，不能执行此操作")
    val fees = t.o("luckyTransportOrderExtFeesVO")
    val unpaid = fees.s("extFeesPaymentStatusCode") == "NOT_PAID" && (fees.b("needDeposit") || fees.b("needInformationFees"))
    if (unpaid && (fees.b("collectFeesWhenTakeOrder") || from != "PENDING_ORDER")) throw Refused("技术服务费还未支付!")
    t.put("transportOrderStatusCode", to).put("transportOrderStatusName", st.name("transportStatus", to)).put(timeField, r.s("operateTime").ifEmpty { now() })
    log(t, r, to, r.d("latitude"), r.d("longitude"))
    return t
}

/** The weighing ticket a waybill asks for (receiptNeeded) has to be on it before the step. */
private fun needPounds(t: JsonObject, list: String, what: String) { if (t.b("receiptNeeded") && t.a(list).size() == 0) throw Refused("请先上传$what") }

/** A transport order (or a driver order) as WaybillItemModel. */
private fun waybillItem(t: JsonObject): JsonObject {
    if (t.has("orderStatus")) return obj("activityTitle" to "", "applicationId" to t.l("appilcationId"), "approvedLoadWeight" to 0, "areaContactMobile" to t.s("areaContactMobile"),
        "backColorUrl" to "", "carLength" to t.i("carLength"), "carrierDriverCode" to "", "createBy" to "", "createTime" to t.l("createTime"),
        "currentLoadWeight" to 0, "driverCode" to t.s("driverId"), "driverContractUri" to t.s("driverContractUri"), "fixedLicensePlateNumber" to t.s("carNo"),
        "freightAllowanceAmount" to t.bd("freightAllowanceAmount").toInt(), "freightAmount" to t.d("freightAmount"), "goodsComment" to t.s("goodsComment"),
        "orderStatusName" to st.name("orderStatus", t.s("orderStatus")), "orderTypeTag" to "TYPE_TAG_CH", "popupUrl" to "", "showPopupUrl" to "",
        "totalFees" to t.d("freightAmount"), "transportPrice" to t.d("transportPrice").toInt(), "turntableUrl" to "", "updateBy" to "", "updateTime" to "",
        "vehicleLength" to t.d("carLength"), "collectFeesWhenTakeOrder" to 0, "needInformationFees" to 0, "needDeposit" to 0,
        "extFeesPaymentStatusCode" to "", "payerCode" to "", "payerTypeCode" to "", "vehicleTypeName" to t.s("carModelName"), "driverSettlementItem" to JsonObject()
    ).merge(t.pick("carLengthUnit", "carLengthUnitName", "carModel", "carModelName", "carNo", "driverMobile", "driverName", "drivingEndTime",
        "drivingStartTime", "goodsName", "goodsOwnerAccount", "hasOrderPrize", "hasPrize", "isUrgent", "loadingAddress", "loadingAddressShortName",
        "loadingCity", "loadingCityCode", "loadingCountry", "loadingCountryCode", "loadingProvince", "loadingProvinceCode", "loadingSignTime", "orderId",
        "orderNo", "orderStatus", "packingType", "packingTypeName", "speRequire", "transportPaymentModel", "transportPaymentModelName",
        "transportPriceModel", "transportPriceModelName", "unloadingAddress", "unloadingAddressShortName", "unloadingCity", "unloadingCityCode",
        "unloadingCountry", "unloadingCountryCode", "unloadingProvince", "unloadingProvinceCode", "unloadingSignTime", "weight", "weightUnit",
        "weightUnitName", "loadingLocationX", "loadingLocationY", "unloadingLocationX", "unloadingLocationY"))
        .apply { listOf("createTime", "drivingStartTime", "drivingEndTime", "loadingSignTime", "unloadingSignTime").forEach { put(it, time(l(it))) } }
    val f = t.o("luckyTransportOrderExtFeesVO")
    return obj("activityTitle" to "", "applicationId" to 0, "approvedLoadWeight" to t.d("approvedLoadWeight"), "areaContactMobile" to "", "backColorUrl" to "",
        "carLength" to 0, "carLengthUnit" to "", "carLengthUnitName" to "", "carModel" to "", "carModelName" to t.s("vehicleTypeName"),
        "carNo" to t.s("fixedLicensePlateNumber"), "carrierDriverCode" to t.s("carrierDriverCode"), "createBy" to t.s("createdBy"), "createTime" to t.s("createdTime"),
        "currentLoadWeight" to t.d("currentLoadWeight"), "driverCode" to t.s("carrierDriverCode"), "driverContractUri" to "", "driverMobile" to t.s("carrierDriverMobile"),
        "driverName" to t.s("carrierDriverName"), "drivingEndTime" to "", "drivingStartTime" to t.s("startOffTime"), "fixedLicensePlateNumber" to t.s("fixedLicensePlateNumber"),
        "freightAllowanceAmount" to 0, "freightAmount" to t.d("totalFees"), "goodsComment" to t.s("specialRequire"), "goodsName" to t.s("goodsName"),
        "goodsOwnerAccount" to t.s("consignorCode"), "hasOrderPrize" to false, "hasPrize" to false, "isUrgent" to 0,
        "loadingAddress" to t.s("fromDetailAddress"), "loadingAddressShortName" to t.s("originAddrName"), "loadingCity" to t.s("fromCityName"),
        "loadingCityCode" to t.s("fromCityCode"), "loadingCountry" to t.s("fromDistrictName"), "loadingCountryCode" to t.s("fromDistrictCode"),
        "loadingProvince" to t.s("fromProvinceName"), "loadingProvinceCode" to t.s("fromProvinceCode"), "loadingSignTime" to t.s("checkInTime"),
        "orderId" to t.l("id"), "orderNo" to t.s("transportOrderNo"), "orderStatus" to t.s("transportOrderStatusCode"),
        "orderStatusName" to t.s("transportOrderStatusName"), "orderTypeTag" to "TYPE_TAG_CY", "packingType" to t.s("packageTypeCode"),
        "packingTypeName" to t.s("packageTypeName"), "popupUrl" to "", "showPopupUrl" to "", "speRequire" to t.s("specialRequire"),
        "totalFees" to t.d("totalFees"), "transportPaymentModel" to "", "transportPaymentModelName" to "", "transportPrice" to t.o("driverSettlementItem").d("costUnitPrice").toInt(),
        "transportPriceModel" to "", "transportPriceModelName" to "", "turntableUrl" to "", "unloadingAddress" to t.s("toDetailAddress"),
        "unloadingAddressShortName" to t.s("destinationAddrName"), "unloadingCity" to t.s("toCityName"), "unloadingCityCode" to t.s("toCityCode"),
        "unloadingCountry" to t.s("toDistrictName"), "unloadingCountryCode" to t.s("toDistrictCode"), "unloadingProvince" to t.s("toProvinceName"),
        "unloadingProvinceCode" to t.s("toProvinceCode"), "unloadingSignTime" to t.s("unloadingTime"), "updateBy" to "", "updateTime" to "",
        "vehicleLength" to 0, "weight" to t.d("totalWeight"), "weightUnit" to "10050001", "weightUnitName" to "吨",
        "loadingLocationX" to t.d("originPointLon"), "loadingLocationY" to t.d("originPointLat"), "unloadingLocationX" to t.d("destinationPointLon"),
        "unloadingLocationY" to t.d("destinationPointLat"), "collectFeesWhenTakeOrder" to if (f.b("collectFeesWhenTakeOrder")) 1 else 0,
        "needInformationFees" to if (f.b("needInformationFees")) 1 else 0, "needDeposit" to if (f.b("needDeposit")) 1 else 0,
        "extFeesPaymentStatusCode" to f.s("extFeesPaymentStatusCode"), "payerCode" to f.s("payerCode"), "payerTypeCode" to f.s("payerTypeCode"),
        "vehicleTypeName" to t.s("vehicleTypeName"), "driverSettlementItem" to t.o("driverSettlementItem"))
}

private fun carrierRoutes() {
    post("vehicle/v1/createVehicle") { r ->
        val g = group(r.me)
        val plate = r.need("licensePlateNo", "车牌号")
        if (!PLATE.matches(plate)) throw Refused("车牌号有误")
        if (st.t("cars").any { it.s("groupCode") == g && it.s("licensePlateNo") == plate }) throw Refused("该车辆已存在")
        val c = st.t("cars").add(r.json.deepCopy().put("id", 0).put("groupCode", g).put("groupName", r.me.s("groupName")))
        c.put("vehicleCode", "V" + c.l("id")); "添加成功"
    }
    post("vehicle/v1/updateVehicle") { r ->
        val plate = r.s("licensePlateNo")
        if (plate.isNotEmpty() && !PLATE.matches(plate)) throw Refused("车牌号有误")
        car(r, r.l("id")).merge(r.json, "id", "groupCode", "vehicleCode"); "修改成功"
    }
    get("lucky/app/vehicle/v1/cancelBindVehicel") { r -> st.t("cars").remove(car(r, r.l("id"))); "解绑成功" }
    get("vehicle/v1/getVehicleDetail") { r -> carOut(car(r, r.l("id"))) }
    post("vehicle/v1/queryVehicle") { r -> st.t("cars").filter { it.s("groupCode") == group(r.me) && like(it.s("licensePlateNo"), r.s("licensePlateNo")) }.map { carOut(it) } }
    post("vehicle/v1/queryVehicleListByPage") { r ->
        val g = r.s("groupCode").ifEmpty { group(r.me) }
        mpPage(st.t("cars").filter { it.s("groupCode") == g && like(it.s("licensePlateNo"), r.s("licensePlateNo")) }.sortedByDescending { it.l("id") }.map { carOut(it) },
            r.json.i("currPage"), r.json.i("limit"))
    }
    post("lucky/app/driver/v1/insertDriverInfo") { r ->
        val g = group(r.me)
        st.checkMobile(r.s("driverMobile"))
        r.need("driverName", "司机姓名")
        if (st.t("drivers").any { it.s("groupCode") == g && it.s("driverMobile") == r.s("driverMobile") }) throw Refused("该司机已在车队中")
        val d = st.t("drivers").add(r.json.deepCopy().put("id", 0).put("groupCode", g).put("groupName", r.me.s("groupName")).put("createdTime", now()))
        d.put("driverCode", "FD" + d.l("id"))
        st.newContract("司机务工合同", g, r.s("driverName"), r.s("driverMobile"), obj("driverMobile" to r.s("driverMobile"),
            "driverUserCode" to (st.userByMobile(r.s("driverMobile"))?.code() ?: ""), "businessType" to "FLEET", "sourceCompany" to r.me.s("groupName")))
        "添加成功"
    }
    post("lucky/app/driver/v1/updateDriverInfo") { r -> fleetDriver(r, r.l("id")).merge(r.json, "id", "groupCode", "driverCode", "driverMobile"); "修改成功" }
    get("driver/v1/getDriverInfoById") { r -> fleetDriver(r, r.l("id")) }
    get("driver/v1/cancelBindDriver") { r -> st.t("drivers").remove(fleetDriver(r, r.l("id"))); "解绑成功" }
    post("driver/v1/queryDriverAppList") { r ->
        mpPage(st.t("drivers").filter { it.s("groupCode") == group(r.me) && like(it.s("driverMobile"), r.s("driverMobile")) && like(it.s("driverName"), r.s("driverName")) }
            .sortedByDescending { it.l("id") }.map { driverListItem(it, st.userByMobile(it.s("driverMobile"))) }, r.json.i("currPage"), r.json.i("limit"))
    }
    post("driver/v1/queryDriver") { r -> // registered driver accounts a carrier can add
        if (r.s("mobile").isEmpty() && r.s("name").isEmpty()) throw Refused("请输入手机号或姓名")
        st.t("users").filter { u -> u.s("userType") == "DRIVER" && like(u.s("mobile"), r.s("mobile")) && like(st.driverInfo(u).s("name"), r.s("name")) }
            .map { driverListItem(null, it) }
    }
    // Logistics orders given to the carrier, and the transport orders it sends out.
    post("lucky/app/logisticsOrder/v1/query") { r ->
        val q = r.json; val g = group(r.me); val codes = strings(r, "statusCodes")
        val list = st.t("logisticsOrders").filter { o ->
            o.s("freighterGroupCode") == g && (codes.isEmpty() || o.s("statusCode") in codes) && (q.s("statusCode").isEmpty() || o.s("statusCode") == q.s("statusCode")) &&
                like(o.s("no"), q.s("orderNo")) && like(o.s("consignorName"), q.s("consignorName")) &&
                listOf("orignProvinceCode", "orignCityCode", "orignDistrictCode", "destinationProvinceCode", "destinationCityCode", "destinationDistrictCode")
                    .all { q.s(it).isEmpty() || o.o("orderRoute").s(it) == q.s(it) }
        }.sortedByDescending { it.l("id") }
        appPage(list, q.i("page"), q.i("pageSize"))
    }
    prefixRoutes["lucky/app/logisticsOrder/v1/detailByNo"] = Route("GET", false) { r ->
        if (r.params.size != 2) throw Refused("参数错误")
        logistics(r.params[0], r.params[1])
    }
    post("logistics/order/v1/accept") { r ->
        val o = logistics(r.s("group").ifEmpty { group(r.me) }, r.s("no"))
        if (o.s("statusCode") != "WAIT_ACCPET") throw Refused("该托运单已接单")
        o.put("statusCode", "WAIT_IMPLEMENT").put("status", st.name("logisticsStatus", "WAIT_IMPLEMENT")).put("updateBy", r.s("updateBy")).put("updateTime", now())
        "接单成功"
    }
    post("lucky/app/logisticsOrder/v1/updateStatus") { r ->
        val o = logistics(r.s("group").ifEmpty { group(r.me) }, r.s("no"))
        if (o.s("statusCode") !in setOf("WAIT_IMPLEMENT", "IN_IMPLEMENT")) throw Refused("托运单当前状态不能完结")
        o.put("statusCode", "MANUAL_FINISHED").put("status", st.name("logisticsStatus", "MANUAL_FINISHED")).put("updateBy", r.s("updateBy")).put("updateTime", now())
        "操作成功"
    }
    post("lucky/app/transport/v1/createTransportOrder") { r -> sendCar(r) }
    get("transport/order/v1/getTransportOrderDetail") { r -> transport(r, r.l("id")) }
    post("driver/v3/queryDriverOrder") { r ->
        val q = r.json; val me = r.me; val statuses = strings(r, "status")
        val mine = if (me.s("userType") == "DRIVER") st.t("transports").filter { it.s("carrierDriverMobile") == me.s("mobile") } + st.t("orders").filter { it.code() == me.code() }
        else st.t("transports").filter { it.s("groupCode") == me.s("groupCode") }
        val list = mine.sortedByDescending { it.l("createdMs") }.map { waybillItem(it) }.filter { w ->
            (statuses.isEmpty() || w.s("orderStatus") in statuses) && like(w.s("orderNo"), q.s("orderNo")) && like(w.s("carNo"), q.s("carNo")) &&
                like(w.s("driverName"), q.s("driverName")) && w.s("createTime").startsWith(q.s("createTime").take(10)) &&
                (q.s("startTime").isEmpty() || w.s("createTime") >= q.s("startTime")) && (q.s("endTime").isEmpty() || w.s("createTime") <= q.s("endTime")) &&
                listOf("loadingProvinceCode", "loadingCityCode", "loadingCountryCode", "unloadingProvinceCode", "unloadingCityCode", "unloadingCountryCode")
                    .all { q.s(it).isEmpty() || w.s(it) == q.s(it) }
        }
        mpPage(list, q.i("page"), q.i("pageSize"))
    }
    post("transport/order/v1/acceptOrder") { r ->
        moveTransport(r, "PENDING_ORDER", "NOT_PRESENT", "receiveOrderTime").also { t -> r.json.get("settlementAccount")?.takeIf { it.isJsonObject }?.let { t.add("settlementAccount", it) } }
        "接单成功"
    }
    post("transport/order/v1/arrivalAndSignIn") { r -> moveTransport(r, "NOT_PRESENT", "PENDING_SHIPPING", "checkInTime"); "签到成功" }
    post("transport/order/v1/pickUpAndShipment") { r ->
        val t = transport(r, r.l("id"))
        needPounds(t, "loadingPoundsList", "装货磅单")
        val gross = r.d("grossWeightOfLoading"); val net = r.d("netWeightOfLoading")
        if ((gross != 0.0 || net != 0.0) && (net <= 0 || net > gross)) throw Refused("请输入正确的毛重和净重")
        moveTransport(r, "PENDING_SHIPPING", "IN_TRANSIT", "shipTime").put("grossWeightOfLoading", gross).put("netWeightOfLoading", net).put("startOffTime", now())
        "发运成功"
    }
    post("transport/order/v1/confirmDelivery") { r -> moveTransport(r, "IN_TRANSIT", "DELIVERED", "arrivalTime"); "送达成功" }
    post("transport/order/v1/finishUnloading") { r ->
        val t = transport(r, r.l("id"))
        needPounds(t, "unLoadingPoundsList", "卸货磅单")
        val gross = r.d("grossWeightOfUnLoading"); val net = r.d("netWeightOfUnLoading")
        if ((gross != 0.0 || net != 0.0) && (net <= 0 || net > gross)) throw Refused("请输入正确的毛重和净重")
        moveTransport(r, "DELIVERED", "UNLOADED", "unloadingTime").put("grossWeightOfUnloading", gross).put("netWeightOfUnloading", net).put("deliveryTime", now())
        st.t("logisticsOrders").find { it.s("no") == t.s("logisticsOrderNo") }?.let { o ->
            val open = st.t("transports").any { it.s("logisticsOrderNo") == o.s("no") && it.s("transportOrderStatusCode") !in setOf("UNLOADED", "CANCELED") }
            if (!open && o.o("orderGoods").d("weightRemained") <= 0) o.put("statusCode", "FINISHED").put("status", st.name("logisticsStatus", "FINISHED"))
        }
        "卸货成功"
    }
    post("transport/order/v1/cancelTransportOrder") { r ->
        val t = transport(r, r.l("id"))
        if (t.s("transportOrderStatusCode") !in setOf("PENDING_ORDER", "NOT_PRESENT", "PENDING_SHIPPING")) throw Refused("运单当前状态不能取消")
        t.put("transportOrderStatusCode", "CANCELED").put("transportOrderStatusName", st.name("transportStatus", "CANCELED")).put("cancelTime", now())
            .put("luckyTransportOrderCancelRecord", r.json.pick("abnormal", "cancelReasonDetail", "cancelTypeCode", "cancelTypeName", "operateTime",
                "subCancelTypeCode", "subCancelTypeName").put("transportOrderNo", t.s("transportOrderNo")))
        st.t("logisticsOrders").find { it.s("no") == t.s("logisticsOrderNo") }?.o("orderGoods")?.let { it.put("weightRemained", num(it.d("weightRemained") + t.d("totalWeight"))) }
        log(t, r, "CANCELED"); "取消成功"
    }
    post("transport/order/v1/createTransportOrderAttachment") { r ->
        val t = transport(r, r.l("transportOrderId"))
        // one file, or (the other version) a list of them
        val files = r.json.a("fileOrderAttachmentItemDTOs").objs().map { it.s("absoluteLocation") }.ifEmpty { listOf(r.s("absoluteLocation")) }
        files.forEach { st.needUpload(it, "附件") }
        val type = r.s("type")
        val list = when (type) { "PICKUP_POUNDS_LIST" -> "loadingPoundsList"; "UNLOAD_POUNDS_LIST" -> "unLoadingPoundsList"
            "PICKUP_IMAGE_LIST", "UNLOAD_IMAGE_LIST", "RECEIPT_IMAGE_LIST" -> "attachments"; else -> throw Refused("附件类型有误") }
        files.forEach { t.a(list).add(obj("absoluteLocation" to it, "filename" to r.s("filename"), "id" to t.a(list).size() + 1,
            "title" to r.s("title"), "transportOrderNo" to t.s("transportOrderNo"), "type" to type)) }
        if (type == "PICKUP_POUNDS_LIST") t.put("billingTime", now())
        "上传成功"
    }
    // The other version's loading/unloading screen checks the driver is near the place (within 3 km).
    post("transport/order/v1/calculateTrajectory") { r -> km(r.d("currentLat"), r.d("currentLon"), r.d("fenceLat"), r.d("fenceLon")) <= 3.0 }
    // Freight collection confirmation: the waybill's driver confirms with an SMS code sent to the waybill's mobile.
    get("transport/order/v1/getConfirmationCollection") { r ->
        val t = transport(r, r.l("orderId"))
        t.deepCopy().put("settlementAccountReceiverName", t.o("settlementAccount").s("settlementAccountReceiverName"))
    }
    post("transport/order/v1/confirmCollection") { r ->
        val t = st.t("transports").find { it.s("transportOrderNo") == r.s("orderNo") && it.s("carrierDriverMobile") == r.me.s("mobile") } ?: throw Refused("运单不存在")
        if (t.s("confirmedStatus") != "WAIT_CONFIRMED") throw Refused("该运单无需确认收款")
        st.checkCode(t.s("carrierDriverMobile"), r.s("verifyCodeId"), r.s("mobileVerifyCode"))
        t.put("confirmedStatus", "CONFIRMED"); obj("code" to r.s("verifyCodeId"))
    }
    post("driver/v3/driverEstimatedArrival") { r ->
        val t = st.t("transports").find { it.s("transportOrderNo") == r.s("transportOrderNo") && it.s("carrierDriverMobile") == r.me.s("mobile") } ?: throw Refused("运单不存在")
        if (r.s("estimatedDate").isEmpty()) throw Refused("请选择预计到达时间")
        val time = r.s("estimatedTime")
        t.a("driverEstimatedArrivalVOList").add(obj("estimatedArrivalDate" to r.s("estimatedDate"), "estimatedArrivalTimeStart" to time.substringBefore("-"),
            "estimatedArrivalTimeEnd" to time.substringAfter("-"), "estimatedArrivalTypeCode" to r.s("estimatedType"),
            "estimatedArrivalTypeName" to st.name("estimated", r.s("estimatedType")), "id" to t.a("driverEstimatedArrivalVOList").size() + 1,
            "lineUpSerialNumber" to r.l("lineUpSerialNumber"), "transportOrderNo" to t.s("transportOrderNo")))
        "提交成功"
    }
    get("driver/v3/getDriverOrderNotice") { r ->
        val u = if (r.s("driverUserCode").isEmpty()) r.me else st.user(r.s("driverUserCode")) ?: throw Refused("用户不存在")
        val notice = mapOf("NOT_PRESENT" to "TRANSPORT_ORDER_CHECK_IN_NOTICE", "PENDING_SHIPPING" to "TRANSPORT_ORDER_LOAD_NOTICE", "DELIVERED" to "TRANSPORT_ORDER_UNLOAD_NOTICE")
        st.t("transports").filter { it.s("carrierDriverMobile") == u.s("mobile") && it.s("transportOrderStatusCode") in notice }.map { t ->
            t.pick("billingTime", "fromCityCode", "fromCityName", "fromDetailAddress", "fromDistrictCode", "fromDistrictName", "fromProvinceCode",
                "fromProvinceName", "id", "toCityCode", "toCityName", "toDetailAddress", "toDistrictCode", "toDistrictName", "toProvinceCode", "toProvinceName")
                .put("noticeType", notice[t.s("transportOrderStatusCode")]).put("orderCode", t.s("transportOrderNo")).put("userCode", u.code())
        }
    }
    // Information fee and deposit of a transport order, paid by its driver.
    get("carrier/account/v1/getTransportOrderPayById") { r ->
        val t = transport(r, r.l("id")); val f = t.o("luckyTransportOrderExtFeesVO")
        t.pick("carrierDriverName", "createdTime", "fixedLicensePlateNumber", "fromCityName", "fromDetailAddress", "fromDistrictName", "fromProvinceName",
            "id", "receiveOrderTime", "toCityName", "toDetailAddress", "toDistrictName", "toProvinceName", "transportOrderNo")
            .put("deposit", f.d("deposit")).put("informationFees", f.d("informationFees")).put("totalFees", f.bd("deposit").add(f.bd("informationFees")))
    }
    post("carrier/account/v1/carrierBalancePay") { r ->
        val t = transport(r, r.l("transportId")); val f = t.o("luckyTransportOrderExtFeesVO")
        if (f.s("extFeesPaymentStatusCode") != "NOT_PAID") throw Refused("无需支付")
        val acc = st.needAccount(r.me, r.s("accountNo"))
        st.checkPayPassword(acc, r.s("payPassword"))
        if (acc.bd("available") < f.bd("deposit").add(f.bd("informationFees"))) throw Refused("余额不足")
        if (f.bd("informationFees").signum() > 0) st.flow(acc, "PAY_TRADE", f.bd("informationFees").negate(), BigDecimal.ZERO, t.s("transportOrderNo"), "信息费")
        if (f.bd("deposit").signum() > 0) st.flow(acc, "CAPITAL_FROZEN", f.bd("deposit").negate(), f.bd("deposit"), t.s("transportOrderNo"), "押金")
        f.put("extFeesPaymentStatusCode", "PAID").put("extFeesPaymentStatusName", "已支付").put("paymentFlowNumber", st.no("PF"))
        "支付成功"
    }
    post("carrier/account/v1/carrierRechargeToAccount") { r ->
        val t = transport(r, r.l("transportId")); val f = t.o("luckyTransportOrderExtFeesVO")
        if (f.s("extFeesPaymentStatusCode") != "NOT_PAID") throw Refused("无需支付")
        val amount = f.bd("deposit").add(f.bd("informationFees"))
        val p = payOrder("FEES", r.me, amount, false, "WECHAT", "transportId" to t.l("id"))
        wxPrepay(p.s("orderNo"), amount).put("accountNo", r.s("accountNo")).put("signType", "RSA")
    }
    post("carrier/account/v1/carrierPayComplete") { r ->
        val t = transport(r, r.l("transportId"))
        val p = st.t("payOrders").find { it.s("orderNo") == r.s("orderNo") && it.code() == r.me.code() }
        if (t.o("luckyTransportOrderExtFeesVO").s("extFeesPaymentStatusCode") != "PAID" && p?.b("paid") != true) throw Refused("订单未支付")
        "支付成功"
    }
}

/** Sends a fleet driver and car on part of a logistics order: a transport order waiting for the driver to accept. */
private fun sendCar(r: Req): String {
    val me = r.me; val g = group(me); val q = r.json
    val o = logistics(g, q.s("logisticsOrderNo"))
    if (o.s("statusCode") !in setOf("WAIT_IMPLEMENT", "IN_IMPLEMENT")) throw Refused("托运单当前状态不能派车")
    val weight = q.d("currentLoadWeight")
    val goodsOf = o.o("orderGoods")
    if (weight <= 0 || weight > goodsOf.d("weightRemained")) throw Refused("派车数量超过剩余数量")
    val d = st.t("drivers").find { it.s("groupCode") == g && (it.s("driverCode") == q.s("carrierDriverCode") || it.s("driverMobile") == q.s("carrierDriverMobile")) }
        ?: throw Refused("司机不在车队中")
    val car = st.t("cars").find { it.s("groupCode") == g && (it.s("vehicleCode") == q.s("carrierVehicleCode") || it.s("licensePlateNo") == q.s("fixedLicensePlateNumber")) }
        ?: throw Refused("车辆不存在")
    val route = o.o("orderRoute"); val fees = o.o("extFees")
    val settle = q.o("driverSettlementItemDTO").deepCopy()
    val t = st.t("transports").add(obj("approvedLoadWeight" to num(weight), "actualCarrierModel" to q.b("actualCarrierModel"),
        "carrierDriverCode" to d.s("driverCode"), "carrierDriverGroupCode" to g, "carrierDriverMobile" to d.s("driverMobile"),
        "carrierDriverName" to d.s("driverName"), "carrierVehicleCode" to car.s("vehicleCode"), "consignorCode" to o.s("consignorCode"),
        "consignorName" to o.s("consignorName"), "consignorType" to o.s("consignorType"), "createdTime" to now(), "createdBy" to me.code(),
        "createdMs" to System.currentTimeMillis(),
        "currentLoadWeight" to weight, "destinationAddrName" to route.s("destinationAddrName"), "destinationPointLat" to route.d("destinationPointLat"),
        "destinationPointLon" to route.d("destinationPointLon"), "fixedLicensePlateNumber" to car.s("licensePlateNo"), "licensePlateNo" to car.s("licensePlateNo"),
        "freighterCode" to o.s("freighterCode"), "freighterName" to o.s("freighterName"), "freighterType" to o.get("freighterType"),
        "fromCityCode" to route.s("orignCityCode"), "fromCityName" to route.s("orignCity"), "fromDetailAddress" to route.s("orignAddreeDetail"),
        "fromDistrictCode" to route.s("orignDistrictCode"), "fromDistrictName" to route.s("orignDistrict"), "fromProvinceCode" to route.s("orignProvinceCode"),
        "fromProvinceName" to route.s("orignProvince"), "goodsName" to goodsOf.s("goodsName"), "goodsType" to goodsOf.s("goodsType"), "groupCode" to g,
        "insuranceRequired" to q.b("insuranceRequired"), "itemNumber" to q.i("itemNumber"), "loadingPoundsList" to arr(emptyList()),
        "logisticsOrderNo" to o.s("no"), "luckyTransportLogList" to arr(emptyList()), "luckyTransportOrderCancelRecord" to JsonObject(),
        "luckyTransportOrderSettlementItemList" to q.a("settlementItemDTOList"), "networkFreight" to q.b("networkFreight"),
        "originAddrName" to route.s("originAddrName"), "originPointLat" to route.d("orignPointLat"), "originPointLon" to route.d("orignPointLon"),
        "packageTypeCode" to goodsOf.s("packingTypeCode"), "packageTypeName" to goodsOf.s("packingType"), "receiptNeeded" to o.b("receiptNeeded"),
        "region" to o.s("region"), "regionCode" to o.s("regionCode"), "remainLoadWeight" to goodsOf.d("weightRemained") - weight,
        "salemanName" to o.s("salemanName"), "salesmanCode" to o.s("salesmanCode"), "settlement" to true, "shiftOrder" to o.i("shiftOrder"),
        "specialRequire" to o.s("specialRequire"), "toCityCode" to route.s("destinationCityCode"), "toCityName" to route.s("destinationCity"),
        "toDetailAddress" to route.s("destinationAddreeDetail"), "toDistrictCode" to route.s("destinationDistrictCode"), "toDistrictName" to route.s("destinationDistrict"),
        "toProvinceCode" to route.s("destinationProvinceCode"), "toProvinceName" to route.s("destinationProvince"), "totalFees" to settle.d("costTotalPrice"),
        "totalWeight" to weight, "trailerLicensePlateNumber" to q.s("trailerLicensePlateNumber"), "transportDistance" to 0,
        "transportOrderNo" to st.no("YD"), "transportOrderStatusCode" to "PENDING_ORDER", "transportOrderStatusName" to st.name("transportStatus", "PENDING_ORDER"),
        "unLoadingPoundsList" to arr(emptyList()), "driverSettlementItem" to settle, "driverEstimatedArrivalVOList" to arr(emptyList()),
        "vehicleTypeName" to car.s("vehicleTypeName"), "attachments" to arr(emptyList())
    ).merge(q.pick("settlementAccountCode", "settlementAccountReceiverCode", "settlementAccountReceiverMobile", "settlementAccountReceiverName",
        "settlementAccountTypeCode", "settlementAccountTypeName")))
    t.put("luckyTransportOrderExtFeesVO", fees.deepCopy().put("id", t.l("id")).put("transportOrderNo", t.s("transportOrderNo"))
        .put("extFeesPaymentStatusCode", if (fees.b("needDeposit") || fees.b("needInformationFees")) "NOT_PAID" else "")
        .put("extFeesPaymentStatusName", if (fees.b("needDeposit") || fees.b("needInformationFees")) "未支付" else "")
        .put("payerCode", d.s("driverCode")).put("payerName", d.s("driverName")).put("payerTypeCode", "DRIVER").put("payerTypeName", "司机"))
    settle.put("transportOrderNo", t.s("transportOrderNo"))
    goodsOf.put("weightRemained", num(goodsOf.d("weightRemained") - weight))
    o.put("statusCode", "IN_IMPLEMENT").put("status", st.name("logisticsStatus", "IN_IMPLEMENT"))
    return "派车成功"
}

// ================= wallet =================

private fun walletRoutes() {
    post("account/v1/openAccount") { r ->
        val u = r.me
        if (st.account(u) != null) throw Refused("资金账户已开通")
        val name = r.need("name", "姓名"); val cardNo = r.need("cardNo", "身份证号")
        if (!ID_CARD.matches(cardNo)) throw Refused("身份证号码有误")
        st.needUpload(r.s("cardFirstPage"), "身份证人像面"); st.needUpload(r.s("cardSecondPage"), "身份证国徽面")
        val info = st.driverInfo(u)
        if (info.s("name").isNotEmpty() && info.s("name") != name || info.s("cardNo").isNotEmpty() && !info.s("cardNo").equals(cardNo, true))
            throw Refused("开户信息与认证信息不一致")
        val acc = st.t("accounts").add(obj("accountNo" to st.no("A"), "userCode" to u.code(), "name" to name, "cardNo" to cardNo,
            "mobile" to u.s("mobile"), "customerType" to u.s("userType"), "available" to BigDecimal.ZERO.money(), "frozen" to BigDecimal.ZERO.money(),
            "payPassword" to "", "status" to "NORMAL", "createTime" to now()))
        info.put("accountNo", acc.s("accountNo"))
        st.t("orders").filter { it.code() == u.code() }.forEach { settleAllowance(it) }
        acc.pick("accountNo", "userCode")
    }
    post("account/v1/queryAccountBalance") { r ->
        st.account(r.me, r.s("accountNo"))?.let { obj("accountNo" to it.s("accountNo"), "availableMoney" to it.bd("available"), "freezeMoney" to it.bd("frozen"), "subAccountMoney" to BigDecimal.ZERO.money()) }
    }
    post("account/v1/queryCapitalAccount") { r ->
        st.account(r.me, r.s("accountNo"))?.let { a ->
            val cards = st.t("bankCards").filter { it.s("accountNo") == a.s("accountNo") }.map { it.pick("accountName", "bankCardNo", "bankName", "linkAccountType", "bindStatus") }
            obj("accountName" to a.s("name"), "accountNo" to a.s("accountNo"), "accountProperty" to "PERSONAL", "bankCardNum" to cards.size,
                "bankCardResultVOs" to cards, "bindMobile" to a.s("mobile"), "customerType" to a.s("customerType"), "frozenMoney" to a.bd("frozen"),
                "status" to a.s("status"), "totalMoney" to a.bd("available").add(a.bd("frozen")), "usableMoney" to a.bd("available"), "userCode" to a.code())
        }
    }
    get("goods/v1/checkIsSetPayPwd") { r -> st.account(r.me, r.s("accountNo"))?.s("payPassword")?.isNotEmpty() ?: false }
    post("account/v1/setAccountPwd") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        if (a.s("payPassword").isNotEmpty()) throw Refused("支付密码已设置")
        a.put("payPassword", newPassword(r)); "设置成功"
    }
    post("account/v1/modifyAccountPwd") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        st.checkPayPassword(a, r.s("oldPassword"))
        a.put("payPassword", newPassword(r)); "修改成功"
    }
    post("account/v1/forgetAccountPwd") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        st.checkCode(r.s("mobile"), r.s("verificationCodeUUID"), r.s("verificationCode"))
        if (r.s("mobile") != a.s("mobile")) throw Refused("手机号与账户绑定手机号不一致")
        a.put("payPassword", newPassword(r)); "设置成功"
    }
    post("account/v1/bindBankCard") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        if (r.s("name") != a.s("name")) throw Refused("持卡人与账户名不一致")
        if (!Regex("^\\d{12,19}$").matches(r.s("bankCardNo"))) throw Refused("银行卡号有误")
        // The app names banks shortly ("工商银行" for 中国工商银行) with codes of its own.
        val bank = st.t("banks").find { it.s("code") == r.s("bankCode") || r.s("bankName").isNotEmpty() && it.s("name").endsWith(r.s("bankName")) } ?: throw Refused("不支持该银行")
        st.checkCode(r.s("mobile"), r.s("verificationCodeUUID"), r.s("verificationCode"))
        if (st.t("bankCards").any { it.s("accountNo") == a.s("accountNo") && it.s("bankCardNo") == r.s("bankCardNo") }) throw Refused("该银行卡已绑定")
        st.t("bankCards").add(obj("accountNo" to a.s("accountNo"), "accountName" to a.s("name"), "bankCardNo" to r.s("bankCardNo"),
            "bankName" to bank.s("name"), "bankCode" to bank.s("code"), "linkAccountType" to if (bank.b("own")) "0" else "1",
            "bindStatus" to "CARD_NORMAL", "mobile" to r.s("mobile"), "bindTime" to now()))
        "绑定成功"
    }
    post("account/v1/unBindBankCard") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        st.checkPayPassword(a, r.s("payPassword"))
        val c = st.t("bankCards").find { it.s("accountNo") == a.s("accountNo") && it.s("bankCardNo") == r.s("bankCardNo") } ?: throw Refused("银行卡未绑定")
        st.t("bankCards").remove(c); "解绑成功"
    }
    post("account/v1/bandWithdrawal") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        st.checkPayPassword(a, r.s("payPassword"))
        withdraw(a, r.s("bankNo"), r.bd("amount"), "请输入提现金额")
    }
    // WeChat top-up: the prepay is answered, the money never arrives.
    post("account/v1/rechargeToAccount") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        val amount = r.bd("amount")
        if (amount.signum() <= 0) throw Refused("请输入充值金额")
        val p = payOrder("RECHARGE", r.me, amount, false, "WECHAT", "accountNo" to a.s("accountNo"))
        wxPrepay(p.s("orderNo"), amount).put("accountNo", a.s("accountNo"))
    }
    post("account/v1/cardPayRechargeToAccount") { r ->
        val a = st.needAccount(r.me, r.s("accountNo"))
        st.checkPayPassword(a, r.s("payPassword"))
        payOrder("RECHARGE", r.me, r.bd("amount"), false, "BANK_CARD", "accountNo" to a.s("accountNo"))
        throw Refused("银行卡快捷支付未完成，充值未到账")
    }
    post("account/v1/queryTransactionFlow") { r -> flows(r, frozen = false) }
    post("account/v1/queryFrozenFlow") { r -> flows(r, frozen = true) }
}

private fun newPassword(r: Req): String {
    val p = r.need("newPassword", "新密码")
    if (p != r.s("againPassword") && !(st.sealed(p) && st.sealed(r.s("againPassword")))) throw Refused("两次输入的密码不一致")
    return p
}

private fun flows(r: Req, frozen: Boolean): JsonObject {
    val a = st.needAccount(r.me, r.s("accountNo"))
    val fmt = java.text.SimpleDateFormat("yyyy-MM-dd")
    val types = strings(r, "tradeTypes"); val flow = r.s("tradeFlow")
    val list = st.t("flows").filter { f ->
        val day = fmt.format(java.util.Date(f.l("createTime")))
        // The frozen list is kept by freeze and unfreeze (CAPITAL_FROZEN / DIS_CAPITAL_FROZEN).
        val type = if (!frozen) f.s("tradeType") else if (f.bd("frozenChange").signum() > 0) "CAPITAL_FROZEN" else "DIS_CAPITAL_FROZEN"
        f.s("capitalAccount") == a.s("accountNo") && (!frozen || f.b("frozenFlow")) && (types.isEmpty() || type in types) &&
            (r.s("beginCreateTime").isEmpty() || day >= r.s("beginCreateTime").take(10)) && (r.s("endCreateTime").isEmpty() || day <= r.s("endCreateTime").take(10)) &&
            (flow.isEmpty() || if (flow == "INCOME" || flow == "EXPEND") f.s("payType") == flow else f.s("tradeFlow").contains(flow))
    }.sortedByDescending { it.l("id") }
    fun total(t: String) = list.filter { it.s("payType") == t }.fold(BigDecimal.ZERO) { s, f -> s.add(f.bd("tradeMoney")) }.money()
    return mpPage(list, r.json.i("currPage"), r.json.i("limit")).put("expenditure", total("EXPEND")).put("income", total("INCOME"))
}

// ================= equity cards, coupons, prizes =================

private fun cardOut(c: JsonObject) = c.deepCopy().put("currentTime", System.currentTimeMillis())

/** A paid card: the card row and its coupons (one per use) become usable. */
private fun activateCard(card: JsonObject) {
    val product = st.t("cardProducts").get(card.l("equityId")) ?: throw Refused("权益卡不存在")
    if (product.l("remainNumber") <= 0) throw Refused("权益卡已售罄")
    product.put("remainNumber", product.l("remainNumber") - 1)
    val start = System.currentTimeMillis(); val end = start + product.l("period") * 24 * 3600_000L
    card.put("equityStatus", "EQUITY_TO_BE_USED").put("isEnabled", 1).put("expirationStartTime", start).put("expirationEndTime", end)
    repeat(product.i("changeNumber")) {
        st.t("coupons").add(obj("userCode" to card.code(), "userCardId" to card.l("id"), "changeAmount" to BigDecimal.ZERO.money(), "changeNumber" to 1,
            "equityDetName" to product.s("couponName"), "equityDetNo" to st.no("Q"), "equityStatus" to "EQUITY_TO_BE_USED",
            "expirationEndTime" to end, "expirationStartTime" to start, "isEnabled" to 1, "remainAmount" to BigDecimal.ZERO.money(),
            "remainNumber" to 1, "usageNumber" to 0, "usageRemainNumber" to 1, "equityTypeName" to product.s("couponTypeName"),
            "equityTypeCode" to product.s("couponTypeCode"), "isSelected" to false, "usageValue" to product.bd("couponUsageValue"),
            "usageCondition" to product.bd("couponUsageCondition")))
    }
}

private fun equityRoutes() {
    post("equity/v1/queryCardList") { r -> mpPage(st.t("cardProducts").filter { it.i("isEnabled") == 1 }, r.json.i("currPage"), r.json.i("limit")) }
    post("user/equity/v1/purchaseCard") { r ->
        val u = r.me
        if (!st.approved(u)) throw Refused("请先完成司机认证")
        val product = st.t("cardProducts").get(r.l("equityId"))?.takeIf { it.i("isEnabled") == 1 } ?: throw Refused("权益卡不存在")
        if (product.l("remainNumber") <= 0) throw Refused("权益卡已售罄")
        val card = newCard(u, product)
        val p = payOrder("CARD", u, product.bd("changeAmount"), false, "WECHAT", "userCardId" to card.l("id"))
        wxPrepay(p.s("orderNo"), product.bd("changeAmount")).put("branchAmount", product.bd("changeAmount").movePointRight(2).toInt())
            .put("userEquityBatchNo", card.s("userEquityBatchCode")).put("userEquityId", card.l("id")).put("userPouEquityId", card.l("id"))
    }
    post("user/equity/v1/balancePaymend") { r ->
        val u = r.me
        if (!st.approved(u)) throw Refused("请先完成司机认证")
        val product = st.t("cardProducts").get(r.l("equityId"))?.takeIf { it.i("isEnabled") == 1 } ?: throw Refused("权益卡不存在")
        val a = st.needAccount(u, r.s("accountNo"))
        st.checkPayPassword(a, r.s("payPassword"))
        if (a.bd("available") < product.bd("changeAmount")) throw Refused("余额不足")
        val card = newCard(u, product)
        activateCard(card)
        st.flow(a, "PAY_TRADE", product.bd("changeAmount").negate(), BigDecimal.ZERO, card.s("userEquityBatchCode"), "购买" + product.s("equityName"))
        "支付成功"
    }
    post("user/equity/v1/paymentComplete") { r ->
        val card = st.t("userCards").find { it.l("id") == r.l("userEquityId") && it.code() == r.me.code() } ?: throw Refused("权益订单不存在")
        if (card.s("equityStatus") == "EQUITY_UNPAID") throw Refused("订单未支付")
        "支付成功"
    }
    post("user/equity/v1/queryUserEquityCard") { r ->
        val status = r.s("equityStatus")
        mpPage(st.t("userCards").filter { it.code() == r.me.code() && it.s("equityStatus") != "EQUITY_UNPAID" && (status.isEmpty() || it.s("equityStatus") == status) }
            .sortedByDescending { it.l("id") }.map { cardOut(it) }, r.json.i("currPage"), r.json.i("limit"))
    }
    post("user/equity/v1/queryUserEquityInfo") { r ->
        val status = r.s("equityStatus")
        mpPage(st.t("coupons").filter { it.code() == r.me.code() && (status.isEmpty() || it.s("equityStatus") == status) }
            .sortedByDescending { it.l("id") }.map { cardOut(it) }, r.json.i("currPage"), r.json.i("limit"))
    }
    post("user/equity/v1/checkedUserCard") { r ->
        val t = System.currentTimeMillis()
        obj("enableCard" to st.t("userCards").any { it.code() == r.me.code() && it.s("equityStatus") == "EQUITY_TO_BE_USED" && it.l("expirationEndTime") > t },
            "enableCoupon" to st.t("coupons").any { it.code() == r.me.code() && it.s("equityStatus") == "EQUITY_TO_BE_USED" && it.l("expirationEndTime") > t })
    }
    get("activity/v1/getUserWinPrizeRecode") { r ->
        val list = st.t("prizes").filter { it.code() == r.me.code() && (r.s("activityId").isEmpty() || it.s("activityId") == r.s("activityId")) }
        obj("deWinPrizeRecordVos" to list, "sumAmount" to list.filter { it.s("prizeState") == "UN_WITHDRAWAL" && it.i("prizeType") == 0 }.fold(BigDecimal.ZERO) { s, p -> s.add(p.bd("prizeAmount")) }.money())
    }
    post("activity/v1/prizeCash") { r ->
        val ids = r.json.a("recodeIds").map { it.asLong } // none: every cash prize not yet cashed (the record list's total)
        val list = st.t("prizes").filter { (ids.isEmpty() || it.l("id") in ids) && it.code() == r.me.code() && it.s("prizeState") == "UN_WITHDRAWAL" && it.i("prizeType") == 0 }
        if (list.isEmpty() || ids.isNotEmpty() && list.size != ids.size) throw Refused("奖品不存在或已兑换")
        val a = st.needAccount(r.me)
        list.forEach { p -> st.flow(a, "ACCOUNT_TRANSFER_TRADE", p.bd("prizeAmount"), BigDecimal.ZERO, p.s("prizeCode"), "奖品兑换"); p.put("prizeState", "WITHDRAWAL") }
        "兑换成功"
    }
}

private fun newCard(u: JsonObject, product: JsonObject) = st.t("userCards").add(obj("equityDetName" to product.s("equityName"), "equityDetNo" to st.no("E"),
    "equityStatus" to "EQUITY_UNPAID", "expirationEndTime" to 0, "expirationStartTime" to 0, "isEnabled" to 0, "equityId" to product.l("id"),
    "equityNo" to product.s("equityNo"), "equityName" to product.s("equityName"), "equityTypeCode" to product.s("equityTypeCode"),
    "equityTypeName" to product.s("equityTypeName"), "equityBatchId" to product.l("id"), "equityBatchCode" to product.s("equityNo"), "userCode" to u.code(),
    "userEquityBatchId" to 0, "userEquityBatchCode" to st.no("UE"), "changeNumber" to product.l("changeNumber"), "changeAmount" to product.bd("changeAmount"),
    "remainAmount" to product.bd("changeAmount"), "remainNumber" to product.l("changeNumber"), "usageNumber" to 0, "usageRemainNumber" to product.l("changeNumber"),
    "itemType" to if (product.s("equityTypeCode") == "DISTRIBUTION_CARD") 0 else -1))

// ================= scan to take an order (the goods-source code a consignor shows) =================
/** The code names an open logistics order (code = its no, companyCode = its carrier); a driver must be verified to take it. */
private fun scanned(r: Req): JsonObject {
    val o = st.t("logisticsOrders").find { it.s("no") == r.s("code") && it.s("freighterCode") == r.s("companyCode") } ?: throw Refused("货源码无效")
    if (o.s("statusCode") !in setOf("WAIT_IMPLEMENT", "IN_IMPLEMENT") || o.o("orderGoods").d("weightRemained") <= 0) throw Refused("该货源已结束")
    if (!st.approved(r.me)) throw Refused("您还未完成司机认证，认证后才能扫码接单")
    return o
}

private fun scanRoutes() {
    // Confirming the acceptance: the waybill's agreements (the signed-in user and the freight receivers come from walletV2Routes and receiverRoutes).
    get("contract/v1/queryContractListByTransportOrderNo") { r -> st.t("contracts").filter { it.s("transportOrderNo") == r.s("transportOrderNo") && r.s("transportOrderNo").isNotEmpty() } }
    post("transport/order/v1/scan/detail") { r ->
        val o = scanned(r); val route = o.o("orderRoute"); val g = o.o("orderGoods")
        val cost = o.o("orderCost"); val unit = cost.a("costItems").objs().firstOrNull()
        obj("code" to o.s("no"), "transportHandlingModeName" to route.s("transportMode"), "transportLoadTimeDesc" to route.s("startOffTime"),
            "transportUnLoadTimeDesc" to route.s("arrivalTime"), "fromProvinceName" to route.s("orignProvince"), "fromCityName" to route.s("orignCity"),
            "fromDistrictName" to route.s("orignDistrict"), "fromAddress" to route.s("orignAddreeDetail"), "toProvinceName" to route.s("destinationProvince"),
            "toCityName" to route.s("destinationCity"), "toDistrictName" to route.s("destinationDistrict"), "toAddress" to route.s("destinationAddreeDetail"),
            "expectCarLengthName" to o.s("vehicleDemand").substringBefore("米"), "expectCarTypeName" to o.s("vehicleDemand").substringAfter("米"), "goodsName" to g.s("goodsName"),
            "goodsWeight" to num(g.d("weightRemained")).toString(), "goodsVolume" to num(g.d("volume")).toString(),
            "goodsPackageName" to g.s("packingType"), "transportDesc" to o.s("specialRequire"), "voucherDemandName" to if (o.b("receiptNeeded")) "需要回单" else "无需回单",
            "transportPriceBase" to (unit?.let { num(it.d("unitPrice")).toString() } ?: ""),
            "payModeName" to cost.a("orderCostMethods").objs().firstOrNull()?.s("paymentMethod"), "consignorBodyName" to o.s("consignorName"),
            "fromUserMobile" to route.s("consignerMobile"))
    }
    // Receiving: one truckload (35 t at most) of the order becomes a transport order waiting for the driver's acceptance.
    post("transport/order/v1/scan/receive") { r ->
        val o = scanned(r); val me = r.me; val route = o.o("orderRoute"); val g = o.o("orderGoods")
        if (st.t("transports").any { it.s("logisticsOrderNo") == o.s("no") && it.s("carrierDriverMobile") == me.s("mobile") && it.s("transportOrderStatusCode") !in setOf("UNLOADED", "CANCELED") })
            throw Refused("您已接过该货源的运单")
        val info = st.driverInfo(me); val car = info.a("cars").objs().let { cs -> cs.find { it.i("hasDefault") == 1 } ?: cs.firstOrNull() }
        val weight = minOf(g.d("weightRemained"), 35.0)
        val price = o.o("orderCost").a("costItems").objs().firstOrNull()?.d("unitPrice") ?: 0.0
        val fees = o.o("extFees"); val unpaid = fees.b("needDeposit") || fees.b("needInformationFees")
        val t = st.t("transports").add(obj("approvedLoadWeight" to num(weight), "currentLoadWeight" to weight, "totalWeight" to weight,
            "carrierDriverCode" to info.s("driverCode"), "carrierDriverMobile" to me.s("mobile"), "carrierDriverName" to info.s("name").ifEmpty { me.s("userName") },
            "consignorCode" to o.s("consignorCode"), "consignorName" to o.s("consignorName"), "createdTime" to now(), "createdBy" to me.code(),
            "createdMs" to System.currentTimeMillis(), "fixedLicensePlateNumber" to (car?.s("carNo") ?: ""), "vehicleTypeName" to (car?.s("carTypeName") ?: ""),
            "freighterCode" to o.s("freighterCode"), "freighterName" to o.s("freighterName"), "groupCode" to o.s("freighterGroupCode"), "logisticsOrderNo" to o.s("no"),
            "fromProvinceName" to route.s("orignProvince"), "fromProvinceCode" to route.s("orignProvinceCode"), "fromCityName" to route.s("orignCity"),
            "fromCityCode" to route.s("orignCityCode"), "fromDistrictName" to route.s("orignDistrict"), "fromDistrictCode" to route.s("orignDistrictCode"),
            "fromDetailAddress" to route.s("orignAddreeDetail"), "originAddrName" to route.s("originAddrName"), "originPointLat" to route.d("orignPointLat"),
            "originPointLon" to route.d("orignPointLon"), "toProvinceName" to route.s("destinationProvince"), "toProvinceCode" to route.s("destinationProvinceCode"),
            "toCityName" to route.s("destinationCity"), "toCityCode" to route.s("destinationCityCode"), "toDistrictName" to route.s("destinationDistrict"),
            "toDistrictCode" to route.s("destinationDistrictCode"), "toDetailAddress" to route.s("destinationAddreeDetail"), "destinationAddrName" to route.s("destinationAddrName"),
            "destinationPointLat" to route.d("destinationPointLat"), "destinationPointLon" to route.d("destinationPointLon"), "goodsName" to g.s("goodsName"),
            "packageTypeCode" to g.s("packingTypeCode"), "packageTypeName" to g.s("packingType"), "receiptNeeded" to o.b("receiptNeeded"), "specialRequire" to o.s("specialRequire"),
            "totalFees" to num(price * weight), "driverSettlementItem" to obj("costUnitPrice" to price, "costTotalPrice" to num(price * weight)),
            "transportOrderNo" to st.no("YD"), "transportOrderStatusCode" to "PENDING_ORDER", "transportOrderStatusName" to st.name("transportStatus", "PENDING_ORDER"),
            "loadingPoundsList" to arr(emptyList()), "unLoadingPoundsList" to arr(emptyList()), "luckyTransportLogList" to arr(emptyList()),
            "driverEstimatedArrivalVOList" to arr(emptyList()), "attachments" to arr(emptyList()), "scanCode" to r.s("code")))
        t.put("luckyTransportOrderExtFeesVO", fees.deepCopy().put("id", t.l("id")).put("transportOrderNo", t.s("transportOrderNo"))
            .put("extFeesPaymentStatusCode", if (unpaid) "NOT_PAID" else "").put("extFeesPaymentStatusName", if (unpaid) "未支付" else "")
            .put("payerCode", info.s("driverCode")).put("payerTypeCode", "DRIVER").put("payerTypeName", "司机"))
        g.put("weightRemained", num(g.d("weightRemained") - weight))
        o.put("statusCode", "IN_IMPLEMENT").put("status", st.name("logisticsStatus", "IN_IMPLEMENT"))
        obj("orderId" to t.l("id").toString(), "transportOrderNo" to t.s("transportOrderNo"), "goodsSourceNo" to o.s("no"), "goodsSourceCodeNo" to r.s("code"))
    }
}

// ================= the other version's wallet (api/account/v2: moduleWallet, api.ApiService) =================
// The same accounts, bank cards, codes and flows as the wallet above; accCode and accountNo are the account's accountNo.
// Pay passwords arrive RSA-encrypted (random padding) and the stand-in holds no private key: it keeps what was sent and
// checks that a password is set and one was sent, not which.

/** The wallet's error codes from 5001 up carry a message the screens show. */
private fun refusedV2(msg: String) = Refused(msg, "5001")

/** Name and ID number of the signed-in user once verified (driver certification approved), else null. */
private fun identity(u: JsonObject): Pair<String, String>? {
    st.account(u)?.let { return it.s("name") to it.s("cardNo") }
    if (u.s("userType") != "DRIVER") return null
    val info = st.driverInfo(u)
    return if (info.s("approveStatus") == "1002" && info.s("cardNo").isNotEmpty()) info.s("name") to info.s("cardNo") else null
}

private fun accountV2(r: Req, code: String) = st.account(r.me, code)?.takeIf { code.isNotEmpty() } ?: throw Refused("资金账户未开通")

private fun bankOf(code: String?, name: String?) =
    st.t("banks").find { it.s("code") == code || it.s("name") == name } ?: throw refusedV2("不支持该银行")

private fun checkCard(r: Req) {
    if (!Regex("^\\d{12,19}$").matches(r.s("bankcardNo"))) throw refusedV2("银行卡号有误")
    if (!Regex("^1\\d{10}$").matches(r.s("mobile"))) throw refusedV2("请输入银行预留手机号")
}

private fun cardRow(a: JsonObject, r: Req, bank: JsonObject) = obj("accountNo" to a.s("accountNo"), "accountName" to a.s("name"),
    "bankCardNo" to r.s("bankcardNo"), "bankName" to bank.s("name"), "bankCode" to bank.s("code"), "linkAccountType" to if (bank.b("own")) "0" else "1",
    "bindStatus" to "CARD_NORMAL", "mobile" to r.s("mobile"), "bindTime" to now())

private fun costType(f: JsonObject) = f.s("costType").ifEmpty {
    when (f.s("tradeType")) {
        "OUT_MONEY_TRADE" -> "OUT_MONEY_COST"; "RECHARGE_TRADE" -> "RECHARGE_COST"; "RETURN_TRADE" -> "RETURN_COST"
        "CAPITAL_FROZEN" -> "FROZEN_COST"; "CAPITAL_UNFROZEN" -> "DIS_FROZEN_COST"
        else -> if (f.s("description").contains("运费")) "FREIGHT" else "OTHER_COST"
    }
}
private val COST_NAMES = mapOf("RECHARGE_COST" to "充值", "OUT_MONEY_COST" to "提现", "RETURN_COST" to "退款", "FREIGHT" to "运费",
    "OTHER_COST" to "其他", "FROZEN_COST" to "冻结", "DIS_FROZEN_COST" to "解冻")
/** The trade type names of the grouped flow list (StockAdapterKt): a withdrawal is 出金. */
private val TRADE_NAMES = mapOf("RECHARGE_TRADE" to "充值", "OUT_MONEY_TRADE" to "出金", "PAY_TRADE" to "付费", "ACCOUNT_TRANSFER_TRADE" to "账户转账")
/** A flow that freezes money (a withdrawal's or a deposit's) is also a 冻结, one that releases it a 解冻. */
private fun frozenCost(f: JsonObject) = when (f.bd("frozenChange").signum()) { 1 -> "FROZEN_COST"; -1 -> "DIS_FROZEN_COST"; else -> null }

/** Flows of an account with their cost type among [costs] (all when empty or "ALL") and trade time in [start, end], newest first. */
private fun flowsV2(a: JsonObject, costs: List<String>, start: String, end: String) = st.t("flows").filter { f ->
    val t = time(f.l("createTime"))
    f.s("capitalAccount") == a.s("accountNo") && (costs.all { it.isEmpty() || it == "ALL" } || costType(f) in costs || frozenCost(f) in costs) &&
        (start.isEmpty() || t >= start) && (end.isEmpty() || t <= end)
}.sortedByDescending { it.l("id") }

private fun walletV2Routes() {
    get("account/v2/queryAllInfo") { r ->
        val u = r.me; val a = st.account(u); val id = identity(u)
        obj("bizCode" to u.code(), "bizName" to (id?.first ?: ""), "bizMobile" to (a?.s("mobile") ?: u.s("mobile")), "userCode" to u.code(), "companyCode" to "",
            "cardNo" to (id?.second ?: ""), "groupCode" to u.s("groupCode"), "registerDate" to (a?.s("createTime") ?: ""), "userType" to u.s("userType"),
            "accountNo" to (a?.s("accountNo") ?: ""), "accCode" to (a?.s("accountNo") ?: ""))
    }
    get("account/v2/queryBankCardList") {
        st.t("banks").rows.map { b -> obj("bankName" to b.s("name"), "code" to b.s("code"), "describe1" to "", "describe2" to "", "englishName" to "",
            "id" to b.s("id"), "logoUrl" to "", "nickname" to b.s("name"), "unionPayCode" to b.s("code")) }
    }
    post("account/v2/createCapitalAccount") { r ->
        val u = r.me
        val open = st.account(u)
        if (open != null && st.t("bankCards").any { it.s("accountNo") == open.s("accountNo") }) throw refusedV2("资金账户已开通")
        val (name, cardNo) = identity(u) ?: throw refusedV2("请先完成实名认证")
        if (r.s("accName") != name) throw refusedV2("户名与实名认证信息不一致")
        checkCard(r)
        val bank = bankOf(r.s("bankCode"), r.s("bankName"))
        // An account opened without a card (the old wallet's openAccount) is completed with this card.
        if (open != null) return@post st.t("bankCards").add(cardRow(open, r, bank)).let { open.s("accountNo") }
        val acc = st.t("accounts").add(obj("accountNo" to st.no("A"), "userCode" to u.code(), "name" to name, "cardNo" to cardNo,
            "mobile" to r.s("mobile"), "customerType" to u.s("userType"), "available" to BigDecimal.ZERO.money(), "frozen" to BigDecimal.ZERO.money(),
            "payPassword" to "", "status" to "NORMAL", "createTime" to now()))
        st.t("bankCards").add(cardRow(acc, r, bank))
        if (u.s("userType") == "DRIVER") st.driverInfo(u).put("accountNo", acc.s("accountNo"))
        st.t("orders").filter { it.code() == u.code() }.forEach { settleAllowance(it) }
        acc.s("accountNo")
    }
    post("account/v2/updateCapitalAccount") { r ->
        val a = st.account(r.me, r.s("accountCode"))?.takeIf { r.s("accountCode").isNotEmpty() } ?: throw refusedV2("资金账户未开通")
        checkCard(r)
        val bank = bankOf(r.s("bankCode"), r.s("bankName"))
        st.t("bankCards").filter { it.s("accountNo") == a.s("accountNo") && it.s("bankCardNo") == r.s("oldBankcardNo") }.forEach { st.t("bankCards").remove(it) }
        st.t("bankCards").add(cardRow(a, r, bank))
        "更新成功"
    }
    get("account/v2/getAccountBankList") { r ->
        if (r.s("userCode") != r.me.code()) throw Refused("无权查看")
        val a = st.account(r.me) ?: return@get emptyList<JsonObject>()
        st.t("bankCards").filter { it.s("accountNo") == a.s("accountNo") }.map { c -> obj("accountName" to c.s("accountName"),
            "bankCardNo" to c.s("bankCardNo"), "bankName" to c.s("bankName"), "bankPayNo" to c.s("bankCode"), "bindMobile" to c.s("mobile"),
            "bindStatus" to c.s("bindStatus"), "createTime" to c.s("bindTime"), "bindStatusName" to "正常",
            "isThisChannelBankcard" to if (c.s("linkAccountType") == "0") 1 else 0) }
    }
    get("account/v2/queryAccountBalance") { r ->
        if (r.s("userCode") != r.me.code()) throw Refused("无权查看")
        st.account(r.me)?.let { a -> obj("accountCode" to a.s("accountNo"), "channelCode" to "CITIC", "createTime" to a.s("createTime"),
            "registerDate" to a.s("createTime"), "freezeMoney" to a.bd("frozen"), "usableMoney" to a.bd("available"),
            "totalMoney" to a.bd("available").add(a.bd("frozen")).money(), "id" to a.l("id")) }
    }
    // The account may pay and withdraw: it is the user's and has a pay password.
    get("account/v2/checkAuth") { r -> st.account(r.me, r.s("accCode"))?.takeIf { r.s("accCode").isNotEmpty() }?.s("payPassword")?.isNotEmpty() ?: false }
    // Changing the pay password needs the old one once one is set.
    get("account/v2/queryPasswordRequired") { r -> accountV2(r, r.s("accCode")).s("payPassword").isNotEmpty() }
    get("account/v2/sendVerificationCode") { r ->
        val a = st.needAccount(r.me)
        obj("verifyIDCode" to st.sendCode(a.s("mobile"), "account" + r.s("type")).s("code"))
    }
    post("account/v2/setAccountPassword") { r ->
        val a = accountV2(r, r.s("accountNo"))
        if (r.s("mobile") != a.s("mobile")) throw Refused("手机号与账户绑定手机号不一致")
        st.checkCode(r.s("mobile"), r.s("mobileVerificationCodeId"), r.s("mobileVerificationCode"))
        a.put("payPassword", r.need("newPassword", "新密码")); "设置成功"
    }
    post("account/v2/modifyPassword") { r ->
        val a = accountV2(r, r.s("accountNo"))
        if (a.s("payPassword").isEmpty()) throw Refused("请先设置支付密码")
        r.need("oldPassword", "原密码")
        st.checkCode(r.s("mobile"), r.s("mobileVerificationCodeId"), r.s("mobileVerificationCode"))
        a.put("payPassword", r.need("newPassword", "新密码")); "修改成功"
    }
    post("account/v2/cashWithdrawal") { r ->
        val a = st.needAccount(r.me)
        if (a.s("payPassword").isEmpty()) throw Refused("请先设置支付密码")
        r.need("payPassword", "支付密码")
        st.checkCode(a.s("mobile"), r.s("verifyIDCode"), r.s("verifyCode"))
        withdraw(a, r.s("bankCode"), r.bd("amount"), "提现金额必须大于0")
    }
    post("account/v2/queryAccountFlow") { r ->
        val a = accountV2(r, r.s("accCode"))
        val list = flowsV2(a, strings(r, "costTypes"), r.s("tradeTimeStart"), r.s("tradeTimeEnd")).map { f -> obj("no" to f.s("serialNo"),
            "userCode" to a.code(), "accName" to a.s("name"), "accNo" to a.s("accountNo"), "tradeMoney" to f.bd("tradeMoney").toPlainString(),
            "usableMoney" to f.bd("usableMoney").toPlainString(), "tradeAbstract" to f.s("description"), "orderNo" to f.s("tradeFlow"),
            "payStatusCode" to f.s("orderStatus"), "tradeTime" to f.l("createTime").toString(), "currency" to "CNY", "tradeType" to f.s("tradeType"),
            "bizCostType" to costType(f), "flowProperty" to f.s("payType"), "otherBankCost" to "0.00") }
        mpPage(list, r.json.i("currPage"), r.json.i("limit"))
    }
    get("account/v2/queryTransactionTabList") {
        listOf("ALL" to "全部", "FREIGHT" to "运费", "OUT_MONEY_COST" to "提现", "RECHARGE_COST" to "充值", "OTHER_COST" to "其他")
            .map { (k, n) -> obj("name" to n, "key" to k, "isSelected" to false) }
    }
    // Flows paged, then grouped by month; tradeType "2" names the account by accountNo, otherwise by accCode (the same here).
    post("account/v2/queryTransactionDetail") { r ->
        val a = accountV2(r, r.s("accCode"))
        val page = maxOf(r.json.i("currPage"), 1); val size = r.json.i("limit").takeIf { it > 0 } ?: 20
        val all = flowsV2(a, strings(r, "tradeTypes"), r.s("tradeTimeStart"), r.s("tradeTimeEnd"))
        val groups = all.drop((page - 1) * size).take(size).groupBy { time(it.l("createTime")).take(7) }
        fun sum(fs: List<JsonObject>, t: String) = fs.filter { it.s("payType") == t }.fold(BigDecimal.ZERO) { s, f -> s.add(f.bd("tradeMoney")) }.money().toPlainString()
        obj("current" to "$page", "pages" to "${(all.size + size - 1) / size}", "size" to "$size", "total" to "${all.size}",
            "records" to groups.map { (month, fs) -> obj("labelDateStr" to month, "year" to month.take(4), "month" to month.takeLast(2),
                "income" to sum(fs, "INCOME"), "expend" to sum(fs, "EXPEND"), "flows" to fs.map { f -> obj("accName" to a.s("name"),
                    "accNo" to a.s("accountNo"), "bankAccName" to "", "bizCostTypeName" to COST_NAMES[costType(f)], "describe" to f.s("description"),
                    "flowProperty" to f.s("payType"), "flowPropertyName" to if (f.s("payType") == "INCOME") "收入" else "支出", "orderNo" to f.s("serialNo"),
                    "payeesAccName" to f.s("payeesAccountName"), "payeesAccNo" to "", "tradeMoney" to f.bd("tradeMoney").toPlainString(), "tradeTime" to time(f.l("createTime")),
                    "tradeTimeStr" to time(f.l("createTime")), "tradeTypeName" to TRADE_NAMES[f.s("tradeType")], "transportOrderId" to "",
                    "transportOrderNo" to "", "usableMoney" to f.bd("usableMoney").toPlainString()) }) })
    }
}

// ================= freight receivers (代收人), evaluations =================

/** A freight receiver a driver can name: another driver (VEHICLE_DRIVER) or a fleet captain (DRIVER_CAPTAIN), by mobile. */
private fun receiversByMobile(mobile: String): List<JsonObject> {
    val u = st.userByMobile(mobile) ?: return emptyList()
    return when (u.s("userType")) {
        "DRIVER" -> st.driverInfo(u).let { listOf(obj("code" to it.s("driverCode"), "name" to it.s("name").ifEmpty { u.s("userName") },
            "mobile" to mobile, "type" to "VEHICLE_DRIVER", "userCode" to u.code())) }
        "DRIVER_CAPTAIN" -> st.t("fleets").filter { it.s("vehicleMobile") == mobile }.map { obj("code" to it.s("fleetCode"),
            "name" to it.s("fleetName"), "mobile" to mobile, "type" to "DRIVER_CAPTAIN", "userCode" to u.code()) }
        else -> emptyList()
    }
}

private fun receiverOf(type: String, code: String): JsonObject? = when (type) {
    "VEHICLE_DRIVER" -> st.t("driverInfos").find { it.s("driverCode") == code }?.let { i -> st.user(i.s("userCode"))?.let { receiversByMobile(it.s("mobile")).firstOrNull() } }
    "DRIVER_CAPTAIN" -> st.t("fleets").find { it.s("fleetCode") == code }?.let { receiversByMobile(it.s("vehicleMobile")).firstOrNull { r -> r.s("code") == code } }
    else -> null
}

/** A receiver row as ReplaceDriverResponse: the receiver's sign status follows its contract. */
private fun receiverOut(row: JsonObject): JsonObject {
    val signed = st.t("contracts").find { it.s("contractNo") == row.s("contractNo") }?.s("contractStatus") == "signed"
    val driver = st.user(row.s("driverUserCode"))
    val cars = driver?.let { st.driverInfo(it).a("cars").objs() } ?: emptyList()
    return row.deepCopy().put("receiverSignStatus", if (signed) 2 else 0)
        .put("driverVehicles", cars.map { obj("companyCode" to "", "groupCode" to "", "licensePlateNo" to it.s("carNo"), "vehicleCode" to it.s("carId")) })
}

private fun receiverRow(r: Req): JsonObject = st.t("freightReceivers").get(r.l("id")) ?: throw Refused("代收记录不存在")

private fun receiverRoutes() {
    get("driver/v1/freightReceiver/queryReplaceDriverList") { r ->
        val code = r.s("userCode").ifEmpty { r.me.code() }
        st.t("freightReceivers").filter { it.s("driverUserCode") == code || it.s("freightReceiverUserCode") == code }.map { receiverOut(it) }
    }
    get("driver/v1/freightReceiver/queryReceiverList") { r ->
        st.checkMobile(r.s("mobile"))
        receiversByMobile(r.s("mobile")).filter { it.s("userCode") != r.me.code() }
    }
    post("driver/v1/freightReceiver/add") { r ->
        val info = st.driverInfo(r.me)
        if (r.s("driverCode") != info.s("driverCode")) throw Refused("司机信息有误")
        val rec = receiverOf(r.s("type"), r.s("freightReceiverCode")) ?: throw Refused("代收人不存在")
        if (rec.s("userCode") == r.me.code()) throw Refused("运费代收人不能是本人")
        val rows = st.t("freightReceivers").filter { it.s("driverUserCode") == r.me.code() }
        rows.firstOrNull { it.i("receiverOperation") != -1 }?.let { throw Refused("司机已存在代收人") }
        rows.forEach { st.t("freightReceivers").remove(it) } // a refused receiver gives way to the new one
        val c = st.newContract("运费代收协议", rec.s("code"), rec.s("name"), rec.s("mobile"),
            obj("businessType" to "FREIGHT_RECEIVER", "payerUserCode" to r.me.code()))
        st.t("freightReceivers").add(obj("contractNo" to c.s("contractNo"), "createTime" to now(), "driverCode" to info.s("driverCode"),
            "driverName" to info.s("name").ifEmpty { r.me.s("userName") }, "driverMobile" to r.me.s("mobile"), "driverUserCode" to r.me.code(),
            "driverSignStatus" to 2, "freightReceiverCode" to rec.s("code"), "freightReceiverName" to rec.s("name"),
            "freightReceiverMobile" to rec.s("mobile"), "freightReceiverUserCode" to rec.s("userCode"), "freightReceiverUserName" to rec.s("name"),
            "receiverOperation" to 0, "receiverSignStatus" to 0, "type" to rec.s("type"), "updateTime" to now()))
        "添加成功"
    }
    get("driver/v1/freightReceiver/delete") { r ->
        val row = receiverRow(r)
        if (row.s("driverUserCode") != r.me.code()) throw Refused("只能删除自己的代收人")
        st.t("freightReceivers").remove(row); "删除成功"
    }
    get("driver/v1/freightReceiver/getFreighter") { r ->
        val rec = receiverOf(r.s("type"), r.s("code")) ?: throw Refused("代收人不存在")
        val u = st.user(rec.s("userCode"))!!
        val cardNo = if (rec.s("type") == "DRIVER_CAPTAIN") st.t("fleets").find { it.s("fleetCode") == rec.s("code") }!!.s("cardNo") else st.driverInfo(u).s("cardNo")
        obj("accountNo" to (st.account(u)?.s("accountNo") ?: ""), "cardNo" to cardNo, "code" to rec.s("code"), "name" to rec.s("name"),
            "type" to rec.s("type"), "typeName" to if (rec.s("type") == "DRIVER_CAPTAIN") "车队长" else "司机", "userCode" to u.code(),
            "userMobile" to u.s("mobile"), "userName" to u.s("userName"))
    }
    get("driver/v1/freightReceiver/agree") { r ->
        val row = receiverRow(r)
        if (row.s("freightReceiverUserCode") != r.me.code()) throw Refused("只能处理自己的代收请求")
        row.put("receiverOperation", 1).put("updateTime", now()); "已同意"
    }
    get("driver/v1/freightReceiver/refuse") { r ->
        val row = receiverRow(r)
        if (row.s("freightReceiverUserCode") != r.me.code()) throw Refused("只能处理自己的代收请求")
        row.put("receiverOperation", -1).put("updateTime", now()); "已拒绝"
    }
    get("contract/v1/getContractUrl") { r ->
        val c = st.t("contracts").find { it.s("contractNo") == r.s("contractNo") } ?: throw Refused("合同不存在")
        c.s("fileUrl")
    }
    // Evaluations the driver got (a list, paged by current and size).
    post("driver/v1/evaluate/query") { r ->
        val n = r.json.i("size").takeIf { it > 0 } ?: 20
        st.t("evaluations").filter { it.s("driverId") == r.s("driverId") }.drop((maxOf(r.json.i("current"), 1) - 1) * n).take(n)
    }
}
