/*
 * Checks the member QR code flow for a signed-in member. One path starts at the splash screen's QR
 * shortcut, which has to fetch member info through StandIns.api and offer a retry while that API
 * is stopped. The other path covers the QR screen itself: it renders the member number as a QR
 * image, copies the number to the clipboard and hands off to the home screen. signIn runs before
 * each test and signOut after it, so every test starts with its own member and token. decode reads
 * the rendered bitmap back with the zxing reader, so the assertions compare the encoded text
 * rather than pixels.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.qrcode

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.ErrorTipsDialogFragment
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode gives each Bitmap real pixel data, which decode needs in order to read the
 * QR image back.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberQrCodeTest {
    private val api = StandIns.api
    /**
     * Set in signIn before each test and used to check both the intent extra and the text encoded
     * in the QR image.
     */
    private lateinit var memberNumber: String

    @Before
    fun signIn() {
        Host.setNetworkUp(true)
        // Offsets a per-class base by the current identity count; for example, with 3 identities
        // the phone is 91000003, and the other test classes use the 92, 93 and 94 million bases.
        val phone = (91_000_000 + api.identities.size).toString()
        // member = true is what the test relies on to get a member number; `!!` makes setup throw
        // if none comes back.
        memberNumber = api.addIdentity("852", phone, member = true).memberNumber!!
        // login returns a pair whose first element is the access token; only that token is stored
        // here.
        UserDataManager.updateAccessToken(api.login("852", phone).first)
    }

    @After
    fun signOut() {
        // Clears the session so that the next test, in any class, does not start signed in.
        UserDataManager.logout()
    }


    @Test
    fun splashShortcutOpensMemberQrCodeAndRetriesAfterFailure() {
        // The API is stopped before launch, so the member-info request behind the shortcut fails
        // and the error dialog appears.
        api.stop()
        val splash = Host.launch(SplashActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)) {
            assertEquals("Member QR code", it.findViewById<TextView>(R.id.tvQrCodeHint).text.toString())
            it.findViewById<android.view.View>(R.id.llMemberQrCode).performClick()
        }
        // Polls until a dialog is attached to the splash screen, because the failure is not
        // reported synchronously with the click.
        Host.runUntil { Host.dialogs(splash).isNotEmpty() }
        // single() also fails the test if more than one dialog is showing.
        val dialog = Host.dialogs(splash).single() as ErrorTipsDialogFragment
        val retry = dialog.requireView().findViewById<TextView>(R.id.tvFunction)
        assertEquals("Try again", retry.text.toString())

        // The API is restarted before the click, so the retried request succeeds and the splash
        // screen moves on.
        api.restart()
        retry.performClick()
        Host.runUntil { splash.isFinishing }
        val next = Host.nextStarted()!!
        assertEquals(MemberQrCodeActivity::class.java.name, next.component!!.className)
        // MEMBER_INFO is JSON text; a substring check keeps the assertion independent of field
        // order and of any other fields.
        assertTrue(next.getStringExtra("MEMBER_INFO")!!.contains("\"memberNumber\":\"$memberNumber\""))
    }

    @Test
    fun qrScreenShowsMembersCodeCopiesNumberAndOpensApp() {
        // Builds the member info by hand, so the QR screen is exercised without any network call.
        val info = "{\"memberNumber\":\"$memberNumber\",\"firstName\":\"Tai Man\",\"lastName\":\"Chan\"}"
        val screen = Host.launch(MemberQrCodeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MemberQrCodeActivity::class.java).putExtra("MEMBER_INFO", info))
        val image = screen.findViewById<ImageView>(R.id.ivMemberQrCode)
        // The QR image is set after launch, so the test waits until the ImageView holds a
        // BitmapDrawable.
        Host.runUntil { image.drawable is BitmapDrawable }
        assertEquals(memberNumber, decode((image.drawable as BitmapDrawable).bitmap))
        // The displayed name is the first name and the last name joined by one space.
        assertEquals("Tai Man Chan", screen.findViewById<TextView>(R.id.tvMemberName).text.toString())
        assertEquals(memberNumber, screen.findViewById<TextView>(R.id.tvMemberNumber).text.toString())

        screen.findViewById<ImageView>(R.id.ivCopy).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(memberNumber, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The open-app button starts HomeActivity and finishes the QR screen, as the next two
        // assertions check.
        screen.findViewById<TextView>(R.id.tvOpenApp).performClick()
        assertEquals(HomeActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    /**
     * Copies the ARGB pixels row by row into an array (for example, a 300×300 bitmap gives 90000
     * ints), converts them to luminance, binarizes them and decodes the result as a QR code; zxing
     * throws if no code is found, which fails the test.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
