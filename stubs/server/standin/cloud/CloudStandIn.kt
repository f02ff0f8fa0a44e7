// A plain stand-in of the app's cloud service (the real one commands users' devices and is not
// rebuilt). It listens on 127.0.0.1 with OkHttp's MockWebServer, keeps its state in memory and
// answers each endpoint the app calls from what it was sent, in the app's envelope
// {code, errCode, msg, data}. Verification codes that the real service sends by SMS or e-mail, and
// the captcha answers, are written to its log (stdout and `log`).
package standin.cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import standin.mqtt.MqttBrokerStandIn
import java.io.Closeable
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class CloudStandIn : Closeable {

    class Account(val userName: String, var password: String, var nickName: String, var avatar: String = "",
                  var permissions: List<String> = emptyList())

    private class Pending(val kind: String, val userName: String, val code: String, val password: String? = null)

    /** A device of an account: the fields of the app's DeviceData, by name. */
    class Device(val owner: String, val fields: MutableMap<String, Any?>) {
        val deviceId get() = fields["deviceId"] as String
        /** The accounts the owner shared it with. */
        val sharedWith = CopyOnWriteArraySet<String>()
        /** The firmware version on offer; null when the device runs the latest. */
        var newFirmware: String? = null
        /** Whether an upgrade to [newFirmware] ends in failure. */
        var upgradeFails = false
        /** When the running upgrade started. */
        var upgradeStarted: Long? = null
    }

    /** A notice to an account: the fields of the app's NoticeItem, by name. */
    class Notice(val owner: String, val fields: MutableMap<String, Any?>) {
        val noticeId get() = fields["noticeId"] as Int
        val isRead get() = fields["isRead"] as Boolean
    }

    private val gson = Gson()
    private val server = MockWebServer()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val captchas = ConcurrentHashMap<String, String>()
    private val pending = ConcurrentHashMap<String, Pending>()
    private val devices = CopyOnWriteArrayList<Device>()
    private val avatars = ConcurrentHashMap<String, ByteArray>()

    /** Accounts whose deletion the service refuses, with the message it answers. */
    val undeletable = ConcurrentHashMap<String, String>()

    /** The products that can be added (the app's Prefixdata fields, by name). */
    private val products = CopyOnWriteArrayList<Map<String, Any?>>()
    /** Devices that have joined a network and can be bound: "prefix/physicsId" to their identifier. */
    private val online = ConcurrentHashMap<String, String>()
    private val notices = CopyOnWriteArrayList<Notice>()
    private val noticeIds = AtomicInteger()

    /** The nav menu's tabs that are shown (menu keys "store" and "aiask"). */
    var shownMenus = setOf("store", "aiask")

    /** The broker whose settings authUser hands out; null answers authUser with an error. */
    var broker: MqttBrokerStandIn? = null

    /** Each account's linked voice assistants ("alexa", "google"), with when each was linked. */
    private val voiceLinks = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()
    /** The linking pages' states: the account and the assistant each one links. */
    private val linkStates = ConcurrentHashMap<String, Pair<String, String>>()
    /** The codes the linking pages handed out and not yet exchanged: the account and the assistant. */
    private val linkCodes = ConcurrentHashMap<String, Pair<String, String>>()

    /** Whether the person declines on the linking pages: they redirect with an error and no code. */
    var linkDeclined = false

    /** How long a firmware upgrade runs before it ends. */
    var upgradeMillis = 3_000L
    /** Pages of the notice list (numbered from 1) that fail once with HTTP 503, as when the service is briefly down. */
    val failingNoticePages: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** The paths of the API calls received, in order. */
    val requests = CopyOnWriteArrayList<String>()

    /** The app's reports that it became active (1) or inactive (0). */
    val activeReports = CopyOnWriteArrayList<Int>()

    /** What the service did that a person would otherwise learn by SMS or e-mail, one line each. */
    val log = CopyOnWriteArrayList<String>()

    /** Starts on 127.0.0.1 and points the app at it; returns the base URL. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        val baseUrl = server.url("/prod-api/").toString()
        System.setProperty("smartconnect.baseUrl", baseUrl)
        write("listening on $baseUrl")
        return baseUrl
    }

    override fun close() {
        System.clearProperty("smartconnect.baseUrl")
        server.shutdown()
    }

    fun addAccount(userName: String, password: String, nickName: String = userName) {
        accounts[userName] = Account(userName, password, nickName)
    }

    fun account(userName: String): Account? = accounts[userName]

    /** Adds an online device to the account. */
    fun addDevice(owner: String, deviceId: String, name: String, identifier: String, standby: String = "0"): Device {
        val device = Device(owner, mutableMapOf(
            "id" to devices.size + 1, "deviceId" to deviceId, "name" to name, "identifier" to identifier,
            "deviceType" to 1, "deviceTypeName" to identifier, "status" to 1, "isShare" to 0, "standby" to standby,
            "preview" to server.url("/images/$deviceId.png").toString(), "hepa_over" to 0, "pm25" to 35,
        ))
        devices.add(device)
        return device
    }

    /** Adds a product that devices advertising [prefix] belong to; [identifier] selects its screen. */
    fun addProduct(prefix: String, name: String, identifier: String, authData: String) {
        products.add(mapOf("deviceType" to products.size + 1, "prefix" to prefix, "name" to name, "isBlue" to 1,
            "previewImg" to server.url("/images/$prefix.png").toString(), "networkImg" to "", "authData" to authData,
            "identifier" to identifier))
    }

    /** A device that has joined a network reports in; an account can bind it from then on. */
    fun deviceOnline(prefix: String, physicsId: String) {
        online["$prefix/$physicsId"] = products.first { it["prefix"] == prefix }["identifier"] as String
        write("device $prefix/$physicsId online")
    }

    fun device(deviceId: String): Device? = devices.firstOrNull { it.deviceId == deviceId }

    /** Sends the account a notice, newer than those before it. */
    fun addNotice(owner: String, title: String, content: String, read: Boolean = false): Notice {
        val notice = Notice(owner, mutableMapOf(
            "noticeId" to noticeIds.incrementAndGet(), "title" to title, "content" to content, "extra" to mapOf("target" to null),
            "isRead" to read, "readTs" to 0L, "noticeType" to "0", "createdTs" to System.currentTimeMillis(),
        ))
        notices.add(notice)
        return notice
    }

    /** The account's notices, newest first. */
    fun notices(owner: String): List<Notice> = notices.filter { it.owner == owner }.sortedByDescending { it.noticeId }

    /** The last verification code sent to this phone number or e-mail address. */
    fun lastCode(userName: String): String? =
        log.lastOrNull { it.startsWith("code for $userName: ") }?.substringAfterLast(' ')

    /** The answer to the captcha with this uuid. */
    fun captchaAnswer(uuid: String): String? = captchas[uuid]

    /** The answer to the captcha served last. */
    fun lastCaptchaAnswer(): String? =
        log.lastOrNull { it.startsWith("captcha ") }?.substringAfterLast(' ')

    /** Forgets every token, as when they expire. */
    fun expireTokens() {
        tokens.clear()
        write("all tokens expired")
    }

    /** Forgets every captcha, as when they expire. */
    fun expireCaptchas() {
        captchas.clear()
        write("all captchas expired")
    }

    private fun write(line: String) {
        log.add(line)
        println("[cloud] $line")
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val fullPath = request.requestUrl?.encodedPath ?: ""
        if (!fullPath.startsWith("/prod-api/")) return page(fullPath)
        val path = fullPath.removePrefix("/prod-api/")
        requests.add(path)
        if (path == "system/notice/userNotices" && failingNoticePages.remove(noticePageNumber(request))) {
            return MockResponse().setResponseCode(503)
        }
        val multipart = request.getHeader("Content-Type")?.startsWith("multipart/") == true
        val body = request.body.clone().readUtf8().let { if (it.isBlank() || multipart) JsonObject() else gson.fromJson(it, JsonObject::class.java) }
        val reply = try {
            route(path, body, request)
        } catch (e: RuntimeException) {
            fail(500, e.toString())
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply))
    }

    private fun route(path: String, body: JsonObject, request: RecordedRequest): Map<String, Any?> {
        return when (path) {
            "code" -> captcha()
            "auth/login" -> login(body)
            "auth/loginByGoogle" -> loginByGoogle(body)
            "auth/registerPhoneStart", "auth/registerEmailStart" -> registerStart(body, path.contains("Phone"))
            "auth/registerPhoneComplete", "auth/registerEmailComplete" -> registerComplete(body, path.contains("Phone"))
            "auth/forgetPasswordPhoneStart", "auth/forgetPasswordEmailStart" -> forgetStart(body, path.contains("Phone"))
            "auth/forgetPasswordPhoneValid", "auth/forgetPasswordEmailValid" -> forgetValid(body, path.contains("Phone"))
            "auth/forgetPasswordPhoneComplete", "auth/forgetPasswordEmailComplete" -> forgetComplete(body, path.contains("Phone"))
            else -> {
                val user = signedIn(request) ?: return fail(401, "Login status has expired")
                when (path) {
                    "auth/logout" -> { tokens.values.remove(user.userName); ok(true) }
                    "system/user/getInfo" -> userInfo(user)
                    "system/brand/app/getNavMenuList" -> ok(navMenu())
                    "iotmanager/configure/authUser" -> broker?.let { ok(mqttSettings(it, user)) } ?: fail(500, "No MQTT service")
                    "iotmanager/device/listDevices" -> ok(devices.filter { it.owner == user.userName }.map { it.fields } +
                        devices.filter { user.userName in it.sharedWith }.map { it.fields + ("isShare" to 1) })
                    "iotmanager/device/loadDeviceData" -> ownDevice(user, body)?.let { ok(it.fields) } ?: fail(500, "No such device")
                    "iotmanager/device/standbyOn", "iotmanager/device/standbyOff" -> standby(user, body, path.endsWith("On"))
                    "iotmanager/device/controlDevice" -> control(user, body)
                    "iotmanager/device/listHistoryGroupDatas" -> history(user, body)
                    "iotmanager/device/unbindDevice" -> unbind(user, body)
                    "iotmanager/device/listPrefixList" -> ok(products)
                    "iotmanager/device/addDevice" -> bind(user, body)
                    "iotmanager/device/activeReportUp" -> { activeReports.add(body.get("status").asInt); ok(true) }
                    "system/messagepush/registerPushToken" -> { write("push token for ${user.userName}: ${body.text("token")}"); ok(true) }
                    "webmanager//ad/listAds" -> ok(mapOf("adList" to listOf(ad(1), ad(2))))
                    "webmanager/weather/info" -> ok(mapOf("weatherData" to mapOf("cityId" to 1, "cityName" to "Here",
                        "condition" to "Sunny", "conditionIcon" to server.url("/images/sunny.png").toString(),
                        "daylight" to 1, "temperature" to 21.5, "humidity" to 40)))
                    "iotmanager/device/shareDevice" -> share(user, body)
                    "iotmanager/device/editName" -> rename(user, body)
                    "iotmanager/device/loadNetWorkInfo" -> ownDevice(user, body)?.let { ok(netInfo(it)) } ?: fail(500, "No such device")
                    "iotmanager/device/loadOTAData" -> ownDevice(user, body)?.let { otaData(it) } ?: fail(500, "No such device")
                    "iotmanager/device/otaUpgrade" -> otaUpgrade(user, body)
                    "iotmanager/device/checkOTAResult" -> ownDevice(user, body)?.let { ok(otaProgress(it)) } ?: fail(500, "No such device")
                    "system/user/profile" -> { user.nickName = body.text("nickName"); write("nickname of ${user.userName}: ${user.nickName}"); ok(true) }
                    "system/user/profile/avatar" -> avatar(user, request)
                    "system/user/destroy" -> destroy(user)
                    "system/notice/userNotices" -> ok(noticePage(user, body))
                    "system/notice/userNoticeCount" -> ok(mapOf("unreadCount" to notices(user.userName).count { !it.isRead }))
                    "system/notice/markNoticeAsRead" -> markRead(user, body)
                    "system/notice/deleteUserNotices" -> deleteNotices(user, body)
                    "iotmanager/deviceVoice/getAuthInfo" -> ok(voiceAuthInfo(user))
                    "iotmanager/deviceVoice/alexa/exchangeCode" -> exchangeLinkCode(user, body)
                    "iotmanager/deviceVoice/alexa/revokeAuth" -> revokeVoice(user, "alexa")
                    "iotmanager/deviceVoice/google/revokeAuth" -> revokeVoice(user, "google")
                    else -> fail(404, "No such endpoint: $path")
                }
            }
        }
    }

    /** The topic on which an account's devices report their state. */
    fun topic(userName: String) = "devices/$userName/report"

    /** Publishes a device's state to its account's topic, as the device does through the cloud. */
    fun report(device: Device) {
        val message = mapOf("id" to UUID.randomUUID().toString(), "time" to System.currentTimeMillis(),
            "method" to "report", "version" to "1.0", "params" to device.fields)
        broker?.publish(topic(device.owner), gson.toJson(message))
    }

    private fun mqttSettings(broker: MqttBrokerStandIn, user: Account) = mapOf(
        "clientId" to "app-${user.userName}", "physicsId" to user.userName, "rootCa" to broker.rootCa,
        "subTopic" to topic(user.userName), "deviceCa" to broker.clientCert, "devicePri" to broker.clientKey,
        "deviceP12" to "", "broker" to broker.host, "port" to broker.port.toString(),
        "time" to System.currentTimeMillis().toString(), "salt" to broker.salt,
    )

    private fun navMenu() = listOf(
        mapOf("name" to "Store", "menuKey" to "store", "url" to server.url("/store").toString(),
            "isShow" to if ("store" in shownMenus) 1 else 0, "hasToken" to 0, "hasLanguage" to 0),
        mapOf("name" to "Forum", "menuKey" to "aiask", "url" to server.url("/forum").toString() + "?language={language}&token={token}",
            "isShow" to if ("aiask" in shownMenus) 1 else 0, "hasToken" to 1, "hasLanguage" to 1),
    )

    private fun ad(id: Int) = mapOf("adId" to id, "title" to "Ad $id", "subTitle" to "",
        "previewImg" to server.url("/images/ad$id.png").toString(),
        "img" to server.url("/images/ad$id.png").toString(), "expireTime" to 0, "showTime" to 0,
        "linkUrl" to "", "linkParams" to "", "orderNum" to id)

    private fun ownDevice(user: Account, body: JsonObject) =
        devices.firstOrNull { it.deviceId == body.text("deviceId") && it.owner == user.userName }

    private fun standby(user: Account, body: JsonObject, on: Boolean): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        device.fields["standby"] = if (on) "1" else "0"
        write("${device.deviceId} standby ${device.fields["standby"]}")
        report(device)
        return ok(true)
    }

    /** The web pages and pictures that the app's pages and cards load: plain placeholders. */
    private fun page(path: String): MockResponse = when {
        avatars.containsKey(path) -> MockResponse().setHeader("Content-Type", "image/jpeg").setBody(okio.Buffer().write(avatars.getValue(path)))
        path.startsWith("/images/") -> MockResponse().setHeader("Content-Type", "image/png")
            .setBody(okio.Buffer().write(DigitImage.png(path.filter { it.isDigit() }.ifEmpty { "0" })))
        path == "/store" || path == "/forum" -> MockResponse().setHeader("Content-Type", "text/html")
            .setBody("<html><body><h1>${path.removePrefix("/")}</h1><input type=\"file\"></body></html>")
        path.startsWith("/voice/") -> linkPage(path)
        else -> MockResponse().setResponseCode(404)
    }

    private fun signedIn(request: RecordedRequest): Account? {
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return tokens[token]?.let { accounts[it] }
    }

    private fun ok(data: Any?) = mapOf("code" to 200, "errCode" to "", "msg" to "success", "data" to data)

    private fun fail(code: Int, msg: String, errCode: String = "") =
        mapOf("code" to code, "errCode" to errCode, "msg" to msg, "data" to null)

    private fun JsonObject.text(name: String): String =
        get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun captcha(): Map<String, Any?> {
        val uuid = UUID.randomUUID().toString()
        val answer = (1..4).map { Random.nextInt(10) }.joinToString("")
        captchas[uuid] = answer
        write("captcha $uuid: $answer")
        val img = Base64.getEncoder().encodeToString(DigitImage.png(answer))
        return mapOf("code" to 200, "msg" to "success", "img" to img, "captchaEnabled" to true, "uuid" to uuid)
    }

    /** A captcha answers once; an unknown uuid has expired. */
    private fun checkCaptcha(body: JsonObject): Map<String, Any?>? {
        val expected = captchas.remove(body.text("uuid"))
            ?: return fail(500, "The captcha has expired", "captcha.is.expired.error")
        return if (expected != body.text("code")) fail(500, "Wrong captcha", "captcha.error") else null
    }

    private fun signIn(account: Account): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens[token] = account.userName
        write("token for ${account.userName}")
        return ok(mapOf("access_token" to token, "expires_in" to 720))
    }

    private fun login(body: JsonObject): Map<String, Any?> {
        checkCaptcha(body)?.let { return it }
        val account = accounts[body.text("username")]
        if (account == null || account.password != body.text("password")) {
            return fail(500, "Wrong account or password", "user.password.not.match")
        }
        return signIn(account)
    }

    /** Accepts the id tokens that the Google sign-in stand-in hands out: "google:<e-mail>". */
    private fun loginByGoogle(body: JsonObject): Map<String, Any?> {
        val email = body.text("idToken").removePrefix("google:")
        if (!body.text("idToken").startsWith("google:") || email.isEmpty()) return fail(500, "Invalid Google id token")
        val account = accounts.getOrPut(email) { Account(email, UUID.randomUUID().toString(), email) }
        return signIn(account)
    }

    private fun userName(body: JsonObject, phone: Boolean) = body.text(if (phone) "phone" else "email")

    private fun sendCode(kind: String, userName: String, password: String? = null): String {
        val code = (1..6).map { Random.nextInt(10) }.joinToString("")
        val uuid = UUID.randomUUID().toString()
        pending[uuid] = Pending(kind, userName, code, password)
        write("code for $userName: $code")
        return uuid
    }

    private fun takePending(body: JsonObject, kind: String, userName: String): Pending? {
        val p = pending[body.text("uuid")]
        if (p == null || p.kind != kind || p.userName != userName || p.code != body.text("code")) return null
        return pending.remove(body.text("uuid"))
    }

    private fun registerStart(body: JsonObject, phone: Boolean): Map<String, Any?> {
        checkCaptcha(body)?.let { return it }
        val userName = userName(body, phone)
        if (userName.isEmpty()) return fail(500, "Account is empty")
        if (accounts.containsKey(userName)) return fail(500, "This account already exists", "user.exists")
        return ok(mapOf("uuid" to sendCode("register", userName, body.text("password"))))
    }

    private fun registerComplete(body: JsonObject, phone: Boolean): Map<String, Any?> {
        val userName = userName(body, phone)
        val p = takePending(body, "register", userName) ?: return fail(500, "Wrong verification code", "code.error")
        val account = Account(userName, p.password ?: "", userName)
        accounts[userName] = account
        write("registered $userName")
        return signIn(account)
    }

    private fun forgetStart(body: JsonObject, phone: Boolean): Map<String, Any?> {
        checkCaptcha(body)?.let { return it }
        val userName = userName(body, phone)
        if (!accounts.containsKey(userName)) return fail(500, "This account does not exist", "user.not.exists")
        return ok(mapOf("uuid" to sendCode("forget", userName)))
    }

    private fun forgetValid(body: JsonObject, phone: Boolean): Map<String, Any?> {
        val userName = userName(body, phone)
        val p = takePending(body, "forget", userName) ?: return fail(500, "Wrong verification code", "code.error")
        val uuid = UUID.randomUUID().toString()
        pending[uuid] = Pending("reset", userName, p.code)
        return ok(mapOf("uuid" to uuid))
    }

    private fun forgetComplete(body: JsonObject, phone: Boolean): Map<String, Any?> {
        val userName = userName(body, phone)
        takePending(body, "reset", userName) ?: return fail(500, "Wrong verification code", "code.error")
        accounts.getValue(userName).password = body.text("password")
        write("password reset for $userName")
        return ok(true)
    }

    /** Sets the device's fields named in params, as the device would, and reports its new state. */
    private fun userInfo(account: Account): Map<String, Any?> = mapOf(
        "code" to 200, "errCode" to "", "msg" to "success", "postGroup" to "", "roleGroup" to "",
        "permissions" to account.permissions,
        "user" to mapOf(
            "admin" to false, "avatar" to account.avatar, "createBy" to "", "createTime" to "", "delFlag" to 0,
            "userName" to account.userName, "nickName" to account.nickName,
            "phonenumber" to account.userName.takeIf { !it.contains('@') },
            "email" to account.userName.takeIf { it.contains('@') },
        ),
    )

    /** Binds a device that is online and not bound yet to the account, under the name given. */
    private fun bind(user: Account, body: JsonObject): Map<String, Any?> {
        val deviceId = "${body.text("prefix")}-${body.text("physicsId")}"
        val identifier = online["${body.text("prefix")}/${body.text("physicsId")}"] ?: return fail(500, "Device is not online")
        if (device(deviceId) != null) return fail(500, "Device is bound to another account")
        addDevice(user.userName, deviceId, body.text("name").ifEmpty { deviceId }, identifier)
        write("$deviceId bound to ${user.userName}")
        return ok(true)
    }

    /** Copies every control param into the device's fields and reports the new state; an offline device refuses. */
    private fun control(user: Account, body: JsonObject): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        if (device.fields["status"] != 1) return fail(500, "Device is offline")
        body.getAsJsonObject("params")?.entrySet()?.forEach { (name, value) ->
            device.fields[name] = when {
                value.isJsonNull -> null
                value.isJsonPrimitive && value.asJsonPrimitive.isNumber -> value.asNumber.toDouble().let { if (it % 1 == 0.0) it.toInt() else it }
                value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> value.asBoolean
                else -> value.asString
            }
        }
        write("${device.deviceId} control ${body.get("params")}")
        report(device)
        return ok(true)
    }

    /** The device's PM2.5 history: its current value at each hour (day) or day (week, month) up to now. */
    private fun history(user: Account, body: JsonObject): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        val (count, step) = when (body.text("group")) { "week" -> 7 to 86_400_000L; "month" -> 30 to 86_400_000L; else -> 24 to 3_600_000L }
        val now = System.currentTimeMillis()
        val value = (device.fields["pm25"] as? Number)?.toFloat() ?: 0f
        return ok(mapOf("dataList" to (count - 1 downTo 0).map { i ->
            mapOf("deviceId" to device.deviceId, "time" to now - i * step, "name" to device.fields["name"], "dataType" to "pm25",
                "propList" to listOf(mapOf("code" to "pm25", "label" to "PM2.5", "value" to value, "desc" to "", "unit" to "ug/m3")))
        }))
    }

    private fun unbind(user: Account, body: JsonObject): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        devices.remove(device)
        write("${device.deviceId} unbound")
        return ok(true)
    }

    /** Shares an own device with another existing account, which then lists it as shared. */
    private fun share(user: Account, body: JsonObject): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        val to = body.text("toUserName")
        if (!accounts.containsKey(to)) return fail(500, "This account does not exist", "user.not.exists")
        device.sharedWith.add(to)
        write("${device.deviceId} shared with $to")
        return ok(true)
    }

    /** Renames an own device; a name of more than 64 characters is refused, as when binding. */
    private fun rename(user: Account, body: JsonObject): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        val name = body.text("name")
        if (name.length > 64) return fail(500, "The device name is too long")
        device.fields["name"] = name
        write("${device.deviceId} renamed $name")
        return ok(true)
    }

    private fun netInfo(device: Device) = mapOf("rssi" to (device.fields["rssi"] ?: "-55").toString(), "ip" to "192.168.1.20",
        "ssid" to (device.fields["ssid"] ?: "Home"), "mac" to (device.fields["mac"] ?: "A4:CF:12:00:00:01"))

    private fun otaData(device: Device): Map<String, Any?> {
        val due = device.newFirmware != null
        return ok(mapOf("swVersion" to (device.fields["mcuSwVersion"] ?: "1.0.0"), "newSwVersion" to device.newFirmware,
            "hasNewVersion" to due, "otaUrl" to device.newFirmware?.let { server.url("/ota/$it.bin").toString() },
            "remarks" to device.newFirmware?.let { "Firmware $it" })) +
            ("deviceTypeBaseInformationResponseDto" to mapOf("isFirmwareUpdate" to
                mapOf("isFirmwareRequired" to due, "isFirmwareRequiredWifi" to false)))
    }

    /** Starts upgrading an own device to the firmware on offer at that URL. */
    private fun otaUpgrade(user: Account, body: JsonObject): Map<String, Any?> {
        val device = ownDevice(user, body) ?: return fail(500, "No such device")
        if (device.newFirmware == null || !body.text("otaUrl").endsWith("/ota/${device.newFirmware}.bin")) return fail(500, "No such firmware")
        device.upgradeStarted = System.currentTimeMillis()
        write("${device.deviceId} upgrading to ${device.newFirmware}")
        return ok(true)
    }

    /** The running upgrade's progress in percent, until [upgradeMillis] have passed: then Complete (the new version runs) or Fail. */
    private fun otaProgress(device: Device): Map<String, Any?> {
        val started = device.upgradeStarted ?: return mapOf("progress" to "Fail", "msg" to "No upgrade running")
        val elapsed = System.currentTimeMillis() - started
        if (elapsed < upgradeMillis) return mapOf("progress" to "${elapsed * 100 / upgradeMillis}", "msg" to "Upgrading")
        device.upgradeStarted = null
        if (device.upgradeFails) return mapOf("progress" to "Fail", "msg" to "The device could not write the firmware")
        device.fields["mcuSwVersion"] = device.newFirmware
        device.newFirmware = null
        write("${device.deviceId} upgraded to ${device.fields["mcuSwVersion"]}")
        return mapOf("progress" to "Complete", "msg" to "Upgraded")
    }

    /** Keeps the uploaded "avatarfile" part and serves it at a new address, which it answers. */
    private fun avatar(user: Account, request: RecordedRequest): Map<String, Any?> {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return fail(500, "Not a multipart upload")
        val reader = okhttp3.MultipartReader(request.body, boundary)
        while (true) {
            val part = reader.nextPart() ?: break
            if (part.headers["Content-Disposition"]?.contains("name=\"avatarfile\"") != true) continue
            val bytes = part.body.readByteArray()
            if (bytes.isEmpty()) return fail(500, "The image is empty")
            val path = "/avatars/${user.userName}-${avatars.size + 1}.jpg"
            avatars[path] = bytes
            user.avatar = server.url(path).toString()
            write("avatar of ${user.userName}: ${bytes.size} bytes at $path")
            return mapOf("code" to 200, "errCode" to "", "msg" to "success", "data" to mapOf("imgUrl" to user.avatar))
        }
        return fail(500, "No avatarfile part")
    }

    /** Deletes the account and its sessions, unless it is one the service refuses to delete. */
    private fun destroy(user: Account): Map<String, Any?> {
        undeletable[user.userName]?.let { return fail(500, it) }
        accounts.remove(user.userName)
        tokens.values.removeAll { it == user.userName }
        write("deleted ${user.userName}")
        return ok(true)
    }

    /** 20 notices a page, newest first; the next page starts after the last one's id. */
    private fun noticePage(user: Account, body: JsonObject): Map<String, Any?> {
        val all = notices(user.userName)
        val lastId = body.get("lastId")?.takeIf { !it.isJsonNull }?.asInt
        val page = all.filter { lastId == null || it.noticeId < lastId }.take(20)
        return mapOf("lastId" to (page.lastOrNull()?.noticeId ?: 0), "dataList" to page.map { it.fields })
    }

    /** The number, from 1, of the notice-list page a request asks for. */
    private fun noticePageNumber(request: RecordedRequest): Int {
        val lastId = gson.fromJson(request.body.peek().readUtf8(), JsonObject::class.java)?.get("lastId")
            ?.takeIf { !it.isJsonNull }?.asInt ?: return 1
        val owner = signedIn(request)?.userName
        return notices.count { it.owner == owner && it.noticeId >= lastId } / 20 + 1
    }

    private fun ownNotice(user: Account, id: Int) = notices.firstOrNull { it.noticeId == id && it.owner == user.userName }

    private fun markRead(user: Account, body: JsonObject): Map<String, Any?> {
        val notice = ownNotice(user, body.get("noticeId").asInt) ?: return fail(500, "No such notice")
        if (!notice.isRead) {
            notice.fields["isRead"] = true
            notice.fields["readTs"] = System.currentTimeMillis()
            write("notice ${notice.noticeId} read")
        }
        return ok(true)
    }

    private fun deleteNotices(user: Account, body: JsonObject): Map<String, Any?> {
        body.getAsJsonArray("noticeIds").map { ownNotice(user, it.asInt) }.filterNotNull().forEach {
            notices.remove(it)
            write("notice ${it.noticeId} deleted")
        }
        return ok(true)
    }

    /** Links the assistant to the account, as its linking would. */
    fun linkVoice(userName: String, assistant: String) {
        voiceLinks.getOrPut(userName) { ConcurrentHashMap() }[assistant] = System.currentTimeMillis()
        write("$assistant linked to $userName")
    }

    /** Unlinks the assistant from the account (also as the assistant's own app does); false when it was not linked. */
    fun unlinkVoice(userName: String, assistant: String): Boolean =
        (voiceLinks[userName]?.remove(assistant) != null).also { if (it) write("$assistant unlinked from $userName") }

    fun linkedVoice(userName: String): Set<String> = voiceLinks[userName]?.keys?.toSet().orEmpty()

    /** Each assistant's link state; its linking pages (the Alexa app's, Login with Amazon's, Google's) are served here. */
    private fun voiceAuthInfo(user: Account): Map<String, Any?> {
        val links = voiceLinks[user.userName].orEmpty()
        fun page(assistant: String, via: String): String {
            val state = UUID.randomUUID().toString()
            linkStates[state] = user.userName to assistant
            // The state also goes in the query, where the app reads the one it sent.
            return server.url("/voice/$via/$state?state=$state").toString()
        }
        return mapOf(
            "alexaAuthInfo" to mapOf("status" to if ("alexa" in links) 1 else 0, "companionAppURL" to page("alexa", "alexa-app"),
                "authorizedTs" to (links["alexa"] ?: 0L), "lwafallBackURL" to page("alexa", "login-with-amazon")),
            "googleAuthInfo" to mapOf("status" to if ("google" in links) 1 else 0, "companionAppURL" to page("google", "google"),
                "authorizedTs" to (links["google"] ?: 0L)),
        )
    }

    /** A linking page: the person signs in and agrees, and it redirects to the app's link with a code and the state. */
    private fun linkPage(path: String): MockResponse {
        val state = path.substringAfterLast('/')
        val (userName, assistant) = linkStates[state] ?: return MockResponse().setResponseCode(404)
        val query = if (linkDeclined) "error=access_denied&error_description=The+request+was+declined" else {
            val code = UUID.randomUUID().toString()
            linkCodes[code] = userName to assistant
            write("$assistant code for $userName")
            "code=$code"
        }
        return MockResponse().setResponseCode(302).setHeader("Location", "https://us.auth-redirect.example/$assistant?$query&state=$state")
    }

    /** Links the assistant whose page handed this account the code; a code answers once. */
    private fun exchangeLinkCode(user: Account, body: JsonObject): Map<String, Any?> {
        val (userName, assistant) = linkCodes.remove(body.text("code")) ?: return fail(500, "Invalid authorization code")
        if (userName != user.userName) return fail(500, "Invalid authorization code")
        linkVoice(userName, assistant)
        return ok(true)
    }

    private fun revokeVoice(user: Account, assistant: String): Map<String, Any?> =
        if (unlinkVoice(user.userName, assistant)) ok(true) else fail(500, "$assistant is not linked")
}
