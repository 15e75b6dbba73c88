package com.torvedor.enterprise.android.hcoinsapp.ui.home

import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivityHomeBinding
import com.torvedor.enterprise.android.hcoinsapp.event.GlobalEventBusManager
import com.torvedor.enterprise.android.hcoinsapp.event.MaintenanceDataEvent
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.GeneralDialog
import com.torvedor.enterprise.android.hcoinsapp.ui.webhome.HomeWebViewFragment
import com.torvedor.enterprise.android.hcoinsapp.util.DeeplinkHelper
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import kotlinx.coroutines.launch

/**
 * The home screen: hosts the web home page, checks for updates, keeps the push topics, and opens
 * the deep links and sign-in redirects it is started with.
 */
class HomeActivity : BaseActivity<ActivityHomeBinding, HomeViewModel>() {

    override val viewModel: HomeViewModel by viewModels()

    private var updateDialog: GeneralDialog? = null
    private var maintenanceDialog: GeneralDialog? = null

    private val homeFragment: HomeWebViewFragment
        get() = binding.vFragmentHome.getFragment()

    override fun initRenderers(binding: ActivityHomeBinding) {
        viewModel.sendAction(HomeAction.UpdateCheck)
        viewModel.sendAction(HomeAction.LoadPushTopic)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * A sign-in redirect goes to the web container before any deep-link handling, which would
     * rewrite it into a web address.
     */
    private fun handleIntent(intent: Intent) {
        val data = intent.data ?: return
        if (DeeplinkHelper.isHldRedirectLink(data)) {
            homeFragment.handleSsoResponse(data)
        } else if (intent.getBooleanExtra("KEY_OPEN_DEEPLINK", false)) {
            homeFragment.handleDeepLink(data)
        }
    }

    override fun observeStateOrEvent(viewModel: HomeViewModel) {
        viewModel.effect.observeWithLaunch(this) { event ->
            when (event) {
                is HomeEvent.UpdateEvent -> showUpdateDialog(event)
                is HomeEvent.UpdateCheckMaintenanceEvent -> showMaintenance(event.title, event.description)
                HomeEvent.NoUpdateEvent -> Unit
            }
        }
        lifecycleScope.launch {
            GlobalEventBusManager.globalEventFlow.collect { event ->
                if (event is MaintenanceDataEvent) showMaintenance(event.title, event.description)
            }
        }
    }

    /** A forced update keeps its dialog up; an optional one can be put off. */
    private fun showUpdateDialog(event: HomeEvent.UpdateEvent) {
        updateDialog?.dismiss()
        val prefix = if (event.isForceUpdate) "global_forceupdate" else "global_optionalupdate"
        updateDialog = GeneralDialog.getInstance(
            context = this,
            title = Language["${prefix}_title"],
            description = Language["${prefix}_description"],
            confirmButtonText = Language["global_optionalupdate_updatebtn"],
            cancelButtonText = if (event.isForceUpdate) null else Language["global_optionalupdate_laterbtn"],
            isCancelableDialog = !event.isForceUpdate,
            lifecycleOwner = this,
            onConfirm = { dialog ->
                event.updateUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                if (!event.isForceUpdate) dialog.dismiss()
            },
            onCancel = { it.dismiss() }
        ).also { it.show() }
    }

    /** Maintenance blocks the app; its button checks again. */
    private fun showMaintenance(title: String, description: String) {
        maintenanceDialog?.dismiss()
        maintenanceDialog = GeneralDialog.getInstance(
            context = this,
            title = title,
            description = description,
            confirmButtonText = Language["global_error_content_refreshbtn"],
            isCancelableDialog = false,
            lifecycleOwner = this,
            onConfirm = { dialog ->
                dialog.dismiss()
                viewModel.sendAction(HomeAction.UpdateCheck)
            }
        ).also { it.show() }
    }
}
