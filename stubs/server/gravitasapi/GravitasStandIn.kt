// Stand-in for the camera feature's Gravitas API (Configuration.GRAVITAS_API_ENDPOINT), which
// can't be had here. A small working server on 127.0.0.1 that keeps its state in memory: devices
// by uuid, stickers and photo frames per mall with their unlock QR codes, which items each device
// has unlocked and seen. It answers the form POSTs under {language}/ that GravitasAPI makes, in
// the envelope GravitasResponse reads, and serves the item images.
package gravitasapi

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class GravitasStandIn {

    enum class Kind(val idName: String, val listName: String) {
        STICKER("stickerId", "stickerList"), FRAME("photoFrameId", "photoFrameList")
    }

    class Item(val id: Int, val kind: Kind, val malls: List<String>, val unlockCode: String?, val color: Int)
    class Device(val uuid: String, var appVersion: String, var model: String, var os: String,
                 var osVersion: String, var pushToken: String?) {
        val seen = mutableSetOf<Int>()
        val unlocked = mutableSetOf<Int>()
        val codesTried = mutableListOf<String?>()
    }

    private val gson = Gson()
    private val random = SecureRandom()
    val devices = mutableMapOf<String, Device>()
    val items = mutableListOf<Item>()
    private var nextId = 1

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { exchange ->
            try {
                synchronized(this@GravitasStandIn) { handle(exchange) }
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 500, "text/plain", e.toString().toByteArray())
            } finally {
                exchange.close()
            }
        }
    }

    val baseUrl get() = "http://127.0.0.1:${server.address.port}/web/api/"
    private val storageUrl get() = "http://127.0.0.1:${server.address.port}/web/storage/"

    fun start() = apply { server.start() }

    /**
     * A sticker or frame on sale in [malls] (all malls when empty); one with an [unlockCode] is
     * locked until that QR code is scanned. The colour is what its image shows.
     */
    @Synchronized
    fun addItem(kind: Kind, malls: List<String> = listOf(), locked: Boolean = false, color: Int = 0xE53935): Item =
        Item(nextId++, kind, malls, if (locked) "UNLOCK-" + random.nextInt(1_000_000) else null, color).also { items += it }

    /** The items a fresh server offers: two stickers and a frame for all malls, a locked sticker for one. */
    fun seed() = apply {
        addItem(Kind.STICKER, color = 0xE53935)
        addItem(Kind.STICKER, listOf("MOS_TOWN"), color = 0x1E88E5)
        addItem(Kind.STICKER, listOf("SHATIN_PLAZA"), locked = true, color = 0x43A047)
        addItem(Kind.FRAME, color = 0xFDD835)
        addItem(Kind.FRAME, listOf("MOS_TOWN"), locked = true, color = 0x8E24AA)
    }

    private class Fail(message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/web/storage/")) return image(exchange, path.substringAfterLast('/'))
        val name = path.removePrefix("/web/api/").substringAfter('/')
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = try {
            mapOf("statusCode" to "OK", "data" to route(name, form))
        } catch (fail: Fail) {
            mapOf("statusCode" to "ERROR", "errorMessage" to fail.message)
        }
        reply(exchange, 200, "application/json", gson.toJson(body).toByteArray())
    }

    private fun device(form: Map<String, String>): Device =
        devices[form["uuid"] ?: throw Fail("uuid is missing")] ?: throw Fail("This device is not registered.")

    private fun route(name: String, form: Map<String, String>): Any = when (name) {
        "regDevice" -> {
            val uuid = form["uuid"] ?: throw Fail("uuid is missing")
            val device = devices.getOrPut(uuid) { Device(uuid, "", "", "", "", null) }
            device.appVersion = form["appVersion"].orEmpty()
            device.model = form["deviceModel"].orEmpty()
            device.os = form["deviceOS"].orEmpty()
            device.osVersion = form["deviceOSVersion"].orEmpty()
            device.pushToken = form["pushNotificationToken"]
            mapOf<String, Any>()
        }
        "unseenSticker" -> unseen(device(form), Kind.STICKER)
        "unseenPhotoFrame" -> unseen(device(form), Kind.FRAME)
        "getStickerList" -> list(device(form), Kind.STICKER)
        "getPhotoFrameList" -> list(device(form), Kind.FRAME)
        "unlockSticker" -> unlock(device(form), Kind.STICKER, form["stickerId"], form["qrcode"])
        "unlockPhotoFrame" -> unlock(device(form), Kind.FRAME, form["photoFrameId"], form["qrcode"])
        else -> throw Fail("Unknown call $name")
    }

    private fun unseen(device: Device, kind: Kind) =
        mapOf("numOfUnseen" to items.count { it.kind == kind && it.id !in device.seen })

    /** The list as the device sees it now; listing marks the items seen. */
    private fun list(device: Device, kind: Kind): Map<String, Any> {
        val ofKind = items.filter { it.kind == kind }
        val listed = ofKind.map { item ->
            mapOf(
                kind.idName to item.id,
                "image" to "${storageUrl}${item.id}.png",
                "thumbnail" to "${storageUrl}${item.id}.png",
                "haveSeen" to (item.id in device.seen),
                "needUnlock" to (item.unlockCode != null),
                "isUnlocked" to (item.id in device.unlocked),
                "mall" to item.malls,
                "startDate" to "2026-01-01",
                "endDate" to "2027-12-31"
            )
        }
        ofKind.forEach { device.seen += it.id }
        return mapOf(kind.listName to listed)
    }

    private fun unlock(device: Device, kind: Kind, id: String?, code: String?): Map<String, Any> {
        val item = items.firstOrNull { it.kind == kind && it.id.toString() == id } ?: throw Fail("No such item.")
        device.codesTried += code
        if (item.unlockCode == null || item.unlockCode != code) throw Fail("This QR code does not unlock the item.")
        device.unlocked += item.id
        return mapOf("isUnlock" to item.id)
    }

    /** A sticker is a filled circle on a clear ground; a frame is a border around a clear middle. */
    private fun image(exchange: HttpExchange, file: String) {
        val item = items.firstOrNull { "${it.id}.png" == file } ?: return reply(exchange, 404, "text/plain", ByteArray(0))
        val picture = BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB)
        picture.createGraphics().apply {
            color = Color(item.color)
            if (item.kind == Kind.STICKER) fillOval(0, 0, 200, 200)
            else { fillRect(0, 0, 200, 200); composite = java.awt.AlphaComposite.Clear; fillRect(20, 20, 160, 160) }
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        reply(exchange, 200, "image/png", png)
    }

    private fun reply(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
