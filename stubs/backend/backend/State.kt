// In-memory state of the freight platform stand-in: one generic table per resource kind, seeded from stubs/backend/seed.json.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Rows of one kind, each a JsonObject with a numeric "id". */
class Table(val kind: String) {
    val rows = CopyOnWriteArrayList<JsonObject>() // the tests read while the server writes
    private var seq = 0L
    fun add(o: JsonObject): JsonObject {
        if (o.l("id") <= 0) o.put("id", ++seq) else seq = maxOf(seq, o.l("id"))
        rows += o
        return o
    }
    fun get(id: Long) = rows.find { it.l("id") == id }
    fun find(p: (JsonObject) -> Boolean) = rows.find(p)
    fun filter(p: (JsonObject) -> Boolean) = rows.filter(p)
    fun any(p: (JsonObject) -> Boolean) = rows.any(p)
    fun remove(o: JsonObject) = rows.remove(o)
}

class Upload(val id: Long, val name: String, val contentType: String, val bytes: ByteArray)

class State {
    var base = ""
    var seed = JsonObject()
    val tables = ConcurrentHashMap<String, Table>()
    val uploads = ConcurrentHashMap<Long, Upload>()
    private val random = Random()
    private var counter = 0L

    fun t(kind: String): Table = tables.getOrPut(kind) { Table(kind) }

    /** Reads the seed (system property backend.seed, the classpath, or stubs/backend/seed.json); "{BASE}" becomes the server URL. */
    fun load(baseUrl: String) {
        base = baseUrl
        val text = System.getProperty("backend.seed")?.let { File(it).readText() }
            ?: javaClass.getResourceAsStream("/backend/seed.json")?.reader()?.readText()
            ?: File("stubs/backend/seed.json").takeIf { it.exists() }?.readText()
            ?: throw IllegalStateException("backend seed.json not found")
        seed = JsonParser.parseString(text.replace("{BASE}", baseUrl)).asJsonObject
        for ((kind, v) in seed.entrySet()) if (v.isJsonArray && kind in SEEDED) v.asJsonArray.objs().forEach { t(kind).add(it.deepCopy()) }
    }

    fun no(prefix: String) = prefix + SimpleDateFormat("yyyyMMdd").format(Date()) + String.format("%05d", ++counter)
    fun name(table: String, code: String) = seed.o("names").o(table).s(code)

    // ---- users, tokens and codes ----

    fun userByToken(token: String?): JsonObject? {
        if (token.isNullOrEmpty()) return null
        val code = t("tokens").find { it.s("token") == token }?.s("userCode") ?: return null
        return user(code)
    }
    fun user(userCode: String) = t("users").find { it.s("userCode") == userCode }
    fun userByMobile(mobile: String) = t("users").find { it.s("mobile") == mobile }
    fun newUser(mobile: String, roleCode: String, password: String) = t("users").add(obj(
        "userCode" to no("U"), "mobile" to mobile, "password" to password, "roleCode" to roleCode,
        "userType" to "DRIVER", "userName" to mobile, "groupCode" to "", "groupName" to "", "pushEnabled" to 1,
        "createdTime" to now()))
    fun login(u: JsonObject): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        t("tokens").add(obj("token" to token, "userCode" to u.s("userCode"), "time" to now()))
        u.put("loginTime", now())
        return token
    }

    fun checkMobile(mobile: String) { if (!Regex("^1\\d{10}$").matches(mobile)) throw Refused("请输入正确的手机号") }

    /** A send-code call: the returned "code" is the id the app echoes as verificationCodeUUID; smsCode is what the phone gets. */
    fun sendCode(mobile: String, purpose: String): JsonObject {
        checkMobile(mobile)
        val row = t("codes").add(obj("mobile" to mobile, "uuid" to UUID.randomUUID().toString(), "smsCode" to String.format("%06d", random.nextInt(1000000)),
            "purpose" to purpose, "used" to false, "time" to System.currentTimeMillis()))
        return obj("code" to row.s("uuid"), "smsCode" to row.s("smsCode"))
    }
    fun checkCode(mobile: String, uuid: String, code: String) {
        val row = t("codes").find { it.s("uuid") == uuid && it.s("mobile") == mobile && !it.b("used") }
        if (row == null || row.s("smsCode") != code || System.currentTimeMillis() - row.l("time") > 10 * 60_000) throw Refused("验证码错误或已失效")
        row.put("used", true)
    }

    // ---- uploads ----

    fun upload(name: String, contentType: String, bytes: ByteArray): String {
        val id = ++counter
        uploads[id] = Upload(id, name, contentType, bytes)
        return base + "oss/files/" + id + "/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20")
    }
    /** The upload behind a URL that oss/upload returned, or null. */
    fun uploaded(url: String?): Upload? {
        if (url == null || !url.startsWith(base + "oss/files/")) return null
        return url.removePrefix(base + "oss/files/").substringBefore("/").toLongOrNull()?.let { uploads[it] }
    }
    fun needUpload(url: String?, what: String) { if (uploaded(url) == null) throw Refused("请上传$what") }

    // ---- driver info and its review ----

    fun driverInfo(u: JsonObject): JsonObject = t("driverInfos").find { it.s("userCode") == u.s("userCode") } ?: t("driverInfos").add(obj(
        "userCode" to u.s("userCode"), "auditStatus" to 0, "cardFirstPage" to null, "cardNo" to null, "cardSecondPage" to null,
        "cars" to arr(emptyList()), "driverCarType" to null, "driverId" to null, "driverLicenseDepartment" to null,
        "driverLicenseEnd" to null, "driverLicenseFirstPage" to null, "driverLicenseNo" to null, "driverLicenseSecondPage" to null,
        "driverLicenseStart" to null, "mobile" to u.s("mobile"), "name" to "", "driverCode" to no("D"), "qualification" to null,
        "qualificationNo" to null, "stepOne" to false, "stepTwo" to false, "stepThree" to false, "accountNo" to null,
        "auditSource" to 1, "driverRecordCode" to "", "approveStatus" to null, "approveStatusName" to null,
        "approveRemarkOperationDTO" to null, "carExpire" to 0, "licExpire" to 0, "cardExpire" to 0,
        "cardStart" to "", "cardEnd" to "", "bankCardPage" to "", "bankAccountName" to "", "bankCardNo" to "", "bankName" to "")
    ).also { it.put("driverId", it.l("id")) }

    /** Steps from what was sent; once all three are there the documents are checked and the status set. */
    fun review(info: JsonObject) {
        val cars = info.a("cars").objs()
        info.put("stepOne", cars.any { it.s("carNo").isNotEmpty() && it.s("drivingLicenseFirstPage").isNotEmpty() })
        info.put("stepTwo", info.s("driverLicenseFirstPage").isNotEmpty())
        info.put("stepThree", info.s("cardFirstPage").isNotEmpty() && info.s("cardNo").isNotEmpty() && info.s("name").isNotEmpty())
        info.put("cardExpire", if (expired(info.s("cardEnd"))) 1 else 0)
        info.put("licExpire", if (expired(info.s("driverLicenseEnd"))) 1 else 0)
        info.put("carExpire", if (cars.any { expired(it.s("drivingLicenseExpireDate")) }) 1 else 0)
        if (!(info.b("stepOne") && info.b("stepTwo") && info.b("stepThree"))) return
        fun r(code: String, name: String) = obj("code" to code, "name" to name)
        val id = ArrayList<JsonObject>(); val lic = ArrayList<JsonObject>(); val car = ArrayList<JsonObject>()
        if (!Regex("^\\d{17}[\\dXx]$").matches(info.s("cardNo"))) id += r("CARD_NO", "身份证号码有误")
        if (uploaded(info.s("cardFirstPage")) == null || uploaded(info.s("cardSecondPage")) == null) id += r("CARD_PAGE", "身份证照片缺失")
        if (info.i("cardExpire") == 1) id += r("CARD_EXPIRE", "身份证已过期")
        if (uploaded(info.s("driverLicenseFirstPage")) == null) lic += r("LICENSE_PAGE", "驾驶证照片缺失")
        if (info.i("licExpire") == 1) lic += r("LICENSE_EXPIRE", "驾驶证已过期")
        for (c in cars) {
            if (!Regex("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$").matches(c.s("carNo"))) car += r("CAR_NO", "车牌号有误：" + c.s("carNo"))
            if (uploaded(c.s("drivingLicenseFirstPage")) == null) car += r("DRIVING_PAGE", "行驶证照片缺失")
            if (expired(c.s("drivingLicenseExpireDate"))) car += r("DRIVING_EXPIRE", "行驶证已过期")
        }
        val ok = id.isEmpty() && lic.isEmpty() && car.isEmpty()
        info.put("auditStatus", 1).put("approveStatus", if (ok) "1002" else "1003")
            .put("approveStatusName", name("approve", if (ok) "1002" else "1003"))
            .put("approveRemarkOperationDTO", if (ok) null else obj("approveDriverRemarks" to lic, "approveDrivingRemarks" to car, "approveIdRemarks" to id))
    }
    fun approved(u: JsonObject) = u.s("userType") != "DRIVER" || driverInfo(u).s("approveStatus") == "1002"

    // ---- wallet ----

    fun account(u: JsonObject, accountNo: String = ""): JsonObject? = t("accounts").find {
        it.s("userCode") == u.s("userCode") && (accountNo.isEmpty() || it.s("accountNo") == accountNo)
    }
    fun needAccount(u: JsonObject, accountNo: String = "") = account(u, accountNo) ?: throw Refused("资金账户未开通")
    /**
     * The app sends pay passwords RSA-encrypted (random padding) with its own public key; the stand-in has
     * no private key, so it cannot read them: one encrypted block of the key's size (64 bytes) stands for the
     * password the user typed.
     */
    fun sealed(p: String) = runCatching { java.util.Base64.getDecoder().decode(p).size == 64 }.getOrDefault(false)
    fun checkPayPassword(acc: JsonObject, password: String) {
        if (acc.s("payPassword").isEmpty()) throw Refused("请先设置支付密码")
        // RSA with random padding gives a different block each time the same password is
        // encrypted, so comparing the two blocks cannot tell passwords apart. Here any 64-byte
        // sealed value matches a stored sealed one, and every pay password the app sends passes
        // once one has been set, whereas a server holding the private key could decrypt both and
        // compare the passwords.
        if (acc.s("payPassword") != password && !(sealed(password) && sealed(acc.s("payPassword")))) throw Refused("支付密码错误")
    }
    /** Moves money on an account and writes its flow; [usable] and [frozen] are the changes, [payee] the other party's name. */
    fun flow(acc: JsonObject, tradeType: String, usable: BigDecimal, frozen: BigDecimal, tradeFlow: String, description: String, status: String = "SUCCESS", payee: String = ""): JsonObject {
        val avail = acc.bd("available").add(usable)
        if (avail.signum() < 0) throw Refused("余额不足")
        acc.put("available", avail.money()).put("frozen", acc.bd("frozen").add(frozen).money())
        val money = if (usable.signum() != 0) usable else frozen.negate()
        return t("flows").add(obj("accountName" to acc.s("name"), "bindMobile" to acc.s("mobile"), "capitalAccount" to acc.s("accountNo"),
            "createTime" to System.currentTimeMillis(), "currency" to "CNY", "customerType" to acc.s("customerType"), "description" to description,
            "orderStatus" to status, "otherBankCost" to BigDecimal.ZERO.money(), "outTradeNo" to no("T"),
            "payType" to if (money.signum() >= 0) "INCOME" else "EXPEND", "payeesAccount" to "", "payeesAccountName" to payee, "payeesType" to "",
            "receiptUrl" to "", "serialNo" to no("S"), "tradeFlow" to tradeFlow, "tradeMoney" to money.abs().money(), "tradeType" to tradeType,
            "usableMoney" to avail.money(), "frozenFlow" to (frozen.signum() != 0), "frozenChange" to frozen.money()))
    }

    // ---- contracts ----

    fun newContract(templateName: String, carrierCode: String, carrierName: String, mobile: String, extra: JsonObject): JsonObject {
        val flowId = UUID.randomUUID().toString().replace("-", "")
        return t("contracts").add(obj("businessType" to extra.s("businessType"), "businessTypeName" to "", "carrierCardNo" to "",
            "carrierCode" to carrierCode, "carrierMobile" to mobile, "carrierName" to carrierName, "carrierType" to "",
            "contractNo" to no("HT"), "contractCode" to "", "contractStatus" to "waiting", "contractStatusName" to "待签约",
            "contractType" to "", "createName" to "", "createTime" to now(), "effectiveBeginTime" to "", "effectiveEndTime" to "",
            "fileUrl" to base + "esign/" + flowId, "flowId" to flowId, "signMode" to "H5", "signModeName" to "线上签署",
            "signTime" to "", "sourceCompany" to "", "templateId" to 0, "templateName" to templateName, "updateName" to "",
            "contractStartTime" to "", "updateTime" to now()).merge(extra))
    }
    fun signContract(c: JsonObject, agreed: Boolean) {
        if (!agreed || c.s("contractStatus") != "waiting") return
        c.put("contractStatus", "signed").put("contractStatusName", "已签约").put("signTime", now()).put("updateTime", now())
    }

    companion object {
        /** Seed arrays that become tables; the other seed entries are read as they are. */
        val SEEDED = setOf("users", "goods", "enquiries", "carriers", "fleets", "stations", "logisticsOrders", "cardProducts", "banks")
        fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        fun today(): String = SimpleDateFormat("yyyy-MM-dd").format(Date())
        fun expired(date: String) = date.length >= 10 && date.take(10) < today() && !date.startsWith("长期")
    }
}
