// Stand-in for the app's HTTP API (DomainConfig's base URL, the paths of UserService and
// PushService) and for its OAuth2 sign-in page, which can't be had here. A small working server on
// 127.0.0.1 that keeps its state in memory and computes every answer from its input.
package hcoinsapi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.imageio.ImageIO

class ApiStandIn {

    class Identity(val phone: String, var memberNumber: String? = null,
                   var cname: String = "", var firstName: String = "", var lastName: String = "")
    class Member(val memberNumber: String, val phone: String, var promo: List<Boolean> = listOf(), var referral: String? = null)
    class Device(val deviceId: String, var pushToken: String, var deviceType: String,
                 var memberNumber: String?, var enabled: Boolean? = null, var registered: Boolean = true)
    private class Code(val phone: String, val challenge: String, val redirectUri: String)

    private val gson = Gson()
    private val random = SecureRandom()

    /** HID accounts by phone ("countryCode phone"); members are those registered with the app. */
    val identities = mutableMapOf<String, Identity>()
    val members = mutableMapOf<String, Member>()
    val blacklisted = mutableSetOf<String>()
    val tempIds = mutableMapOf<String, String>()
    private val codes = mutableMapOf<String, Code>()
    val oauthTokens = mutableMapOf<String, String>()
    val accessTokens = mutableMapOf<String, String>()
    val refreshTokens = mutableMapOf<String, String>()
    val biometricTokens = mutableMapOf<String, String>()
    val authCodes = mutableMapOf<String, String>()
    val updateSessions = mutableMapOf<String, String>()
    val devices = mutableMapOf<String, Device>()
    val topics = mutableMapOf("en_US" to listOf("news_en"), "zh_HK" to listOf("news_tc"), "zh_CN" to listOf("news_sc"))
    var versionMin = "1.0.0"
    var versionTarget = "1.0.0"
    var maintenance: Pair<String, String>? = null
    private var nextMember = 10_000_001L

    val baseUrl get() = "http://127.0.0.1:$port/api/"
    val authUrl get() = "http://127.0.0.1:$port/oauth2/auth"

    private var server: HttpServer = bind(0)
    private val port = server.address.port

    private fun bind(port: Int): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        createContext("/") { exchange ->
            try {
                synchronized(this@ApiStandIn) { handle(exchange) }
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 500, envelope("500", e.toString(), null))
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    /** Stops answering; [restart] brings it back on the same port with its state kept. */
    fun stop() = server.stop(0)

    fun restart() = apply { server = bind(port).also { it.start() } }

    /** An HID account for [phone]; registered as a member when [member] is true. */
    @Synchronized
    fun addIdentity(countryCode: String, phone: String, member: Boolean, cname: String = "陳大文",
                    firstName: String = "Tai Man", lastName: String = "Chan"): Identity {
        val identity = Identity("$countryCode $phone", null, cname, firstName, lastName)
        identities[identity.phone] = identity
        if (member) register(identity, listOf(), null)
        return identity
    }

    /** Signs [phone]'s member in directly, as a finished login does; returns the access token. */
    @Synchronized
    fun login(countryCode: String, phone: String): Pair<String, String> =
        issueSession(identities.getValue("$countryCode $phone").memberNumber!!)

    private fun register(identity: Identity, promo: List<Boolean>, referral: String?): Member {
        val number = (nextMember++).toString()
        identity.memberNumber = number
        return Member(number, identity.phone, promo, referral).also { members[number] = it }
    }

    private fun issueSession(memberNumber: String): Pair<String, String> {
        val access = token("at"); val refresh = token("rt")
        accessTokens[access] = memberNumber
        refreshTokens[refresh] = memberNumber
        return access to refresh
    }

    private fun token(prefix: String): String {
        val bytes = ByteArray(18).also { random.nextBytes(it) }
        return prefix + "_" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    private class Fail(val status: Int, val code: String, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path == "/oauth2/auth") return signInPage(exchange)
        /**
         * These update pages only echo the rest of the path back as HTML. They read no session and
         * change nothing in updateSessions or identities.
         */
        if (path.startsWith("/hid/")) return reply(exchange, 200, "<html><body>${path.substring(5)}</body></html>", "text/html")
        maintenance?.let { (title, description) ->
            return reply(exchange, 520, gson.toJson(mapOf("code" to "520", "data" to mapOf("title" to title, "description" to description))))
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        try {
            val data = route(path.removePrefix("/api/"), json, exchange.requestHeaders.getFirst("Authorization"))
            reply(exchange, 200, envelope("200", "success", data))
        } catch (f: Fail) {
            reply(exchange, f.status, envelope(f.code, f.message ?: "", null))
        }
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun member(authorization: String?): String =
        authorization?.removePrefix("Bearer")?.trim()?.let { accessTokens[it] }
            ?: throw Fail(401, "401", "invalid token")

    private fun profile(memberNumber: String): Map<String, String?> {
        val identity = identities.getValue(members.getValue(memberNumber).phone)
        return mapOf("memberNumber" to memberNumber, "cname" to identity.cname,
            "firstName" to identity.firstName, "lastName" to identity.lastName)
    }

    private fun route(path: String, json: JsonObject, authorization: String?): Any? = when (path) {
        "v1/user/phone/tempId" -> {
            val phone = "${json.str("countryCode")} ${json.str("phoneNumber")}"
            if (json.str("phoneNumber").isNullOrBlank()) throw Fail(400, "400", "phone required")
            identities.getOrPut(phone) { Identity(phone) }
            val tempId = token("tmp").also { tempIds[it] = phone }
            // The expiryTime is not enforced here: a tempId stays usable until signInPage consumes
            // it, however late that is.
            mapOf("tempId" to tempId, "expiryTime" to System.currentTimeMillis() + 300_000)
        }
        "v1/user/oauthToken" -> {
            val code = codes.remove(json.str("code")) ?: throw Fail(400, "IAM1001", "invalid code")
            val verifier = json.str("codeVerifier") ?: ""
            val challenge = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
            if (challenge != code.challenge || json.str("redirectUri") != code.redirectUri) throw Fail(400, "IAM1002", "PKCE check failed")
            val oauth = token("oa").also { oauthTokens[it] = code.phone }
            // The "ort" refresh token is returned but never stored, so nothing here accepts it
            // later. An OAuth2 refresh token can be exchanged for new tokens.
            mapOf("oauthAccessToken" to oauth, "refreshToken" to token("ort"))
        }
        "v1/user/login" -> {
            val phone = oauthTokens[json.str("oauthAccessToken")] ?: throw Fail(401, "401", "invalid oauth token")
            val number = identities[phone]?.memberNumber ?: throw Fail(400, "IAM1204", "member not registered")
            val (access, refresh) = issueSession(number)
            mapOf("accessToken" to access, "refreshToken" to refresh)
        }
        "v1/user/register" -> {
            val phone = oauthTokens[json.str("oauthAccessToken")] ?: throw Fail(401, "401", "invalid oauth token")
            val identity = identities.getValue(phone)
            if (identity.memberNumber != null) throw Fail(400, "IAM1205", "already registered")
            val promo = listOf("acceptPromoSms", "acceptPromoEmail", "acceptPromoIndirect").map { json.get(it)?.asBoolean ?: false }
            val member = register(identity, promo, json.str("referral"))
            val (access, refresh) = issueSession(member.memberNumber)
            mapOf("accessToken" to access, "refreshToken" to refresh)
        }
        "v1/user/login/refreshToken" -> {
            val number = refreshTokens.remove(json.str("refreshToken")) ?: throw Fail(401, "401", "invalid refresh token")
            val (access, refresh) = issueSession(number)
            mapOf("accessToken" to access, "refreshToken" to refresh)
        }
        "v1/user/login/biometric" -> {
            val number = biometricTokens[json.str("biometricToken")] ?: throw Fail(401, "401", "invalid biometric token")
            val (access, refresh) = issueSession(number)
            mapOf("accessToken" to access, "refreshToken" to refresh)
        }
        "v1/user/register/biometric" -> {
            val number = member(authorization)
            biometricTokens.values.removeAll { it == number }
            mapOf("biometricToken" to token("bt").also { biometricTokens[it] = number })
        }
        "v1/user/logout" -> {
            val number = member(authorization)
            accessTokens.values.removeAll { it == number }
            refreshTokens.values.removeAll { it == number }
            mapOf("success" to true)
        }
        "v1/user/auth/code" -> mapOf("authCode" to token("ac").also { authCodes[it] = member(authorization) })
        "v1/user/member/profile" -> profile(member(authorization))
        "v1/user/member/qrcode" -> mapOf("memberCode" to qrPng(member(authorization)), "expireDate" to System.currentTimeMillis() + 60_000)
        "v1/user/member/hid/profile/update/session", "v1/user/member/hid/password/update/session" -> {
            val number = member(authorization)
            val session = token("ss").also { updateSessions[it] = number }
            val page = if (path.contains("profile")) "profile" else "password"
            mapOf("hid" to members.getValue(number).phone, "buMemberNo" to number,
                "uiUrl" to "http://127.0.0.1:$port/hid/$page?session=$session")
        }
        "v1/user/member/delete" -> {
            val number = member(authorization)
            val member = members.remove(number)!!
            identities[member.phone]?.memberNumber = null
            listOf(accessTokens, refreshTokens, biometricTokens, authCodes).forEach { map -> map.values.removeAll { it == number } }
            devices.values.filter { it.memberNumber == number }.forEach { it.memberNumber = null }
            mapOf("success" to true)
        }
        "v1/general/appVersion" -> mapOf("id" to 1, "version" to versionTarget, "androidVersionMin" to versionMin,
            "androidVersionTarget" to versionTarget, "androidRedirectUrl" to "market://details?id=com.torvedor.enterprise.android.hcoinsapp")
        "v1/push/topic" -> mapOf("topics" to listOf(mapOf("android" to mapOf(
            "en" to topics["en_US"], "zh_HK" to topics["zh_HK"], "zh_CN" to topics["zh_CN"]))))
        "v1/push/device/register" -> {
            val deviceId = json.str("deviceId") ?: throw Fail(400, "400", "deviceId required")
            val number = authorization?.removePrefix("Bearer")?.trim()?.let { accessTokens[it] }
            val device = devices.getOrPut(deviceId) { Device(deviceId, "", "", null) }
            device.pushToken = json.str("pushToken") ?: ""
            device.deviceType = json.str("deviceType") ?: ""
            device.memberNumber = number
            device.registered = true
            mapOf("success" to true)
        }
        "v1/push/device/deregister" -> {
            val device = devices[json.str("deviceId")] ?: throw Fail(400, "404", "unknown device")
            device.registered = false
            device.memberNumber = null
            mapOf("success" to true)
        }
        "v1/push/toggle" -> {
            val device = devices[json.str("deviceId")]?.takeIf { it.registered && it.pushToken == json.str("pushToken") }
                ?: throw Fail(400, "404", "unknown device")
            device.enabled = json.get("enablePushNotification").asBoolean
            mapOf("success" to true)
        }
        else -> throw Fail(404, "404", "no such path: $path")
    }

    /** The sign-in page: answers the auth request with a redirect carrying a new code and the state. */
    private fun signInPage(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val redirect = query["redirect_uri"]
        if (query["response_type"] != "code" || redirect.isNullOrEmpty() || query["code_challenge_method"] != "S256" ||
            query["client_id"].isNullOrEmpty() || query["code_challenge"].isNullOrEmpty()) {
            return reply(exchange, 400, "bad auth request", "text/plain")
        }
        // The sign-in page shows no form and asks for no password. It redirects at once and picks
        // the account by temp_id alone, or makes a new 852 number when prompt is registration. An
        // OAuth2 authorization endpoint authenticates the user before it issues a code.
        val phone = when {
            query["prompt"] == "registration" -> "852 ${90_000_000 + identities.size}".also { identities.getOrPut(it) { Identity(it) } }
            else -> tempIds.remove(query["temp_id"]) ?: return reply(exchange, 400, "unknown temp_id", "text/plain")
        }
        val code = if (phone in blacklisted) "0102" else token("code").also {
            codes[it] = Code(phone, query.getValue("code_challenge"), redirect)
        }
        val location = redirect + "?code=" + URLEncoder.encode(code, "UTF-8") + "&state=" + URLEncoder.encode(query["state"] ?: "", "UTF-8")
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    /** A QR code of the member number, as a base64 PNG. */
    private fun qrPng(memberNumber: String): String {
        val matrix = QRCodeWriter().encode(memberNumber, BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }

    private fun envelope(code: String, message: String, data: Any?) =
        gson.toJson(mapOf("code" to code, "message" to message, "data" to data, "traceId" to token("tr")))

    private fun reply(exchange: HttpExchange, status: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The sign-in page's answer to an auth URL, as the browser would follow it. */
    fun follow(url: String): String {
        val connection = URI(url).toURL().openConnection() as java.net.HttpURLConnection
        connection.instanceFollowRedirects = false
        return connection.getHeaderField("Location") ?: error("no redirect: ${connection.responseCode}")
    }
}
