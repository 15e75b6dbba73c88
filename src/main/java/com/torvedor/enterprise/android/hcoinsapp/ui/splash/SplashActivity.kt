/*
 * Runs the splash screen. When the lottie intro animation ends, it asks SplashViewModel for a
 * network check; logged-in users can instead tap a member QR code shortcut, which triggers a
 * member profile check. The view model answers through state, where only network errors are
 * handled, and through one-off effects that open HomeActivity, open MemberQrCodeActivity, or
 * report a profile error. Error dialogs are non-cancelable, and their buttons resend the check
 * that failed. dialogFragment holds at most one dialog at a time, and each navigation finishes
 * this activity.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import android.animation.Animator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivitySplashBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.ErrorTipsDialogFragment
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.qrcode.MemberQrCodeActivity
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>() {

    /**
     * Both error dialogs share this field, so a new dialog replaces the previous one instead of
     * stacking over it.
     */
    private var dialogFragment: ErrorTipsDialogFragment? = null

    override val viewModel: SplashViewModel by viewModels()

    private fun showGetMemberProfileErrorDialog(){
        dialogFragment?.dismissNow()
        dialogFragment = null

        // The refresh button dismisses this dialog and resends MemberProfileCheck. The network
        // dialog below follows the same pattern with NetworkCheck.
        dialogFragment = ErrorTipsDialogFragment.getInstance(
            title = Language["global_error_content_title"],
            description = Language["global_error_content_description"],
            functionText = Language["global_error_content_refreshbtn"],
            imageRes = R.drawable.ic_exclamation_mark,
            isCancelable = false,
            onFunctionAction = {
                it.dismissNow()
                viewModel.sendAction(SplashAction.MemberProfileCheck)
            }
        )
        dialogFragment?.showNow(supportFragmentManager, "ErrorTipsDialogFragment")
    }

    private fun showNetWorkErrorDialog(){
        dialogFragment?.dismissNow()
        dialogFragment = null

        dialogFragment = ErrorTipsDialogFragment.getInstance(
            title = Language["global_error_network_title"],
            description = Language["global_error_network_description"],
            functionText = Language["global_error_network_refreshbtn"],
            imageRes = R.drawable.ic_network_tips,
            isCancelable = false,
            onFunctionAction = {
                it.dismissNow()
                viewModel.sendAction(SplashAction.NetworkCheck)
            }
        )
        dialogFragment?.showNow(supportFragmentManager, "ErrorTipsDialogFragment")
    }

    override fun observeStateOrEvent(viewModel: SplashViewModel) {
        viewModel.state.observeWithLaunch(this) {
            // Only ShowNetworkError is handled; any other state is ignored here.
            when(it){
                is SplashState.ShowNetworkError -> {
                    showNetWorkErrorDialog()
                }
            }
        }
        viewModel.effect.observeWithLaunch(this) {
            when(it){
                SplashEvent.EnterHomePage -> {
                    startNextActivity()
                }

                SplashEvent.GetMemberProfileError -> {
                    showGetMemberProfileErrorDialog()
                }

                is SplashEvent.GotoMemberQrCodePage -> {
                    startMemberQrCodeActivity(it.memberInfo)
                }
            }
        }
    }

    /**
     * memberInfo may be null and is passed through unchanged as the MEMBER_INFO extra. finish
     * closes the splash so Back does not return to it.
     */
    private fun startMemberQrCodeActivity(memberInfo: String?) {
        val intent = Intent(this, MemberQrCodeActivity::class.java)
        intent.putExtra("MEMBER_INFO", memberInfo)
        startActivity(intent)
        finish()
    }

    private fun startNextActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        // A non-empty deeplink extra is forwarded as the intent data with KEY_OPEN_DEEPLINK set.
        // If it is empty or missing, HomeActivity opens without them.
        val deeplink = getIntent().getStringExtra("deeplink")

        if (!deeplink.isNullOrEmpty()) {
            intent.putExtra("KEY_OPEN_DEEPLINK", true)
            intent.data = Uri.parse(deeplink)
        }
        startActivity(intent)
        finish()
    }

    override fun initRenderers(binding: ActivitySplashBinding) {
        binding.lottieView.addAnimatorListener(AnimationStatus())
        if (UserDataManager.isLoggedIn()) {
            binding.tvQrCodeHint.text = Language["member_qr_code"]
            binding.llMemberQrCode.visibility = View.VISIBLE
            binding.llMemberQrCode.setOnClickListener {
                // The intro animation's listener is removed first so its end callback cannot also
                // send NetworkCheck, leaving the profile check as the only request.
                binding.lottieView.removeAllAnimatorListeners()
                binding.lottieView.visibility = View.GONE
                binding.lottieLoadingView.visibility = View.VISIBLE
                binding.lottieLoadingView.playAnimation()
                viewModel.sendAction(SplashAction.MemberProfileCheck)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A splash that is not the task root finishes right away, so the startup flow does not run
        // again on top of an existing task.
        if (!isTaskRoot) {
            finish()
        }
    }

    /**
     * Only onAnimationEnd does any work; the other callbacks are required by the interface and are
     * left empty.
     */
    private inner class AnimationStatus : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * Removing the listeners first means NetworkCheck is sent at most once, even if the
         * animation ends again.
         */
        override fun onAnimationEnd(animation: Animator) {
            binding.lottieView.removeAllAnimatorListeners()
            viewModel.sendAction(SplashAction.NetworkCheck)
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
