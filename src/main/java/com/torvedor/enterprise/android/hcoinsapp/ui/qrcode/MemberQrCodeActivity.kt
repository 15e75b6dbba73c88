/*
 * Shows a member's QR code, name and number, and lets the user copy the number or open the home
 * screen. onCreate sends GetMemberQrCode to the view model. The ShowMemberQrCode effect then
 * supplies the code that is turned into a bitmap. initRenderers fills the name and number from the
 * MEMBER_INFO JSON extra.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.qrcode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserMemberProfile
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivityMemberQrCodeBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.util.QRCodeUtil
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

class MemberQrCodeActivity :
    BaseActivity<ActivityMemberQrCodeBinding, MemberQrCodeViewModel>() {

    override val viewModel by viewModels<MemberQrCodeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.sendAction(MemberQrCodeAction.GetMemberQrCode)
    }

    override fun initRenderers(binding: ActivityMemberQrCodeBinding) {
        val memberInfoJsonString = intent?.getStringExtra("MEMBER_INFO")
        // The profile arrives as a JSON string extra keyed "MEMBER_INFO" and is parsed into
        // UserMemberProfile.
        val memberInfo =
            GsonUtils.fromJson<UserMemberProfile>(memberInfoJsonString, UserMemberProfile::class.java)

        // English shows "first last", other languages show the Chinese name
        val memberName = if (Language.getLanguageCodeForRequest() == "en_US") {
            "${memberInfo.firstName ?: ""} ${memberInfo.lastName ?: ""}".trim()
        } else memberInfo.cname
        val memberNumber = memberInfo.memberNumber

        // The name view is made visible only for a non-empty name. For example, firstName "Ann"
        // with a null lastName gives "Ann " trimmed to "Ann", and two null parts trim to "" and
        // leave the view untouched.
        if (memberName.isNullOrEmpty().not()) {
            binding.tvMemberName.visibility = View.VISIBLE
            binding.tvMemberName.text = memberName
        }

        binding.tvMemberId.text = Language.get("global_memberqr_id")
        binding.tvMemberNumber.text = memberNumber?.ifEmpty { "" }
        binding.tvOpenApp.text = Language.get("global_memberqr_open_cta")

        // The number text and the copy icon both copy the number. When the number is null or
        // empty, a tap does nothing.
        binding.tvMemberNumber.setOnClickListener {
            if (memberNumber.isNullOrEmpty().not()) copyTextToClipboard(memberNumber)
        }

        binding.ivCopy.setOnClickListener {
            if (memberNumber.isNullOrEmpty().not()) copyTextToClipboard(memberNumber)
        }

        binding.tvOpenApp.setOnClickListener {
            startHomeActivity()
        }
    }

    override fun observeStateOrEvent(viewModel: MemberQrCodeViewModel) {
        // The state collector has an empty body because MemberQrCodeState declares no subtypes.
        viewModel.state.observeWithLaunch(this) { }

        viewModel.effect.observeWithLaunch(this) { effect ->
            when (effect) {
                is MemberQrCodeEvent.ShowMemberQrCode -> {
                    val memberCode = effect.memberCode
                    // A null or empty code leaves the current image in place instead of encoding
                    // nothing.
                    if (!memberCode.isNullOrEmpty()) {
                        val qrCodeBitmap = QRCodeUtil.generateQRCode(memberCode)
                        binding.ivMemberQrCode.setImageBitmap(qrCodeBitmap)
                    }
                }

                MemberQrCodeEvent.ShowError ->
                    ToastUtils.showLong(Language.get("global_error_content_description"))
            }
        }
    }

    private fun startHomeActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes this screen, so Back from home does not return here.
        finish()
    }

    private fun copyTextToClipboard(text: String?) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the label "MemberID"; the toast confirms the copy afterwards.
        val clip = ClipData.newPlainText("MemberID", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showLong(Language.get("global_memberqr_copy_toast"))
    }
}
