/*
 * Hosts ResultWebViewFragment and, when the user presses back, returns the extras the activity was
 * started with as an OK result. initRenderers first adds the fragment into the layout container,
 * then registers the back callback. The state and effect streams are collected, but nothing is
 * done with them. The status bar is switched to light icons on API 30 and above.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivityResultWebviewBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentDisplayOption
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ext.updateContentView
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity

class ResultWebViewActivity :
    BaseActivity<ActivityResultWebviewBinding, ResultWebViewModel>() {

    override val viewModel by viewModels<ResultWebViewModel>()

    override fun initRenderers(binding: ActivityResultWebviewBinding) {
        // The launch extras go into the display option, so the fragment gets the same inputs as
        // the activity; without extras, null is passed.
        supportFragmentManager.updateContentView(
            ResultWebViewFragment(),
            FragmentDisplayOption(
                FragmentAction.Add,
                false,
                binding.vGeneralWebviewLayout,
                intent?.extras,
                null
            )
        )
        // On back, hand the launch extras back as the result.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val resultIntent = Intent()
                // putExtras copies every extra of the launching intent into the result; nothing
                // from the fragment is added.
                resultIntent.putExtras(intent)
                setResult(Activity.RESULT_OK, resultIntent)
                // Without this callback, back would close the activity with the default result,
                // RESULT_CANCELED.
                finish()
            }
        }
        // With this activity as owner, the callback is active only while the activity is started
        // and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun observeStateOrEvent(viewModel: ResultWebViewModel) {
        // Both collectors are empty, so neither state nor effects change this screen.
        viewModel.state.observeWithLaunch(this) { }
        viewModel.effect.observeWithLaunch(this) { }
    }

    override fun setLightStatusBar() {
        // A mask of APPEARANCE_LIGHT_STATUS_BARS with value 0 clears that flag, giving light
        // status bar icons. The insets controller exists from API 30, so nothing changes before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }
}
