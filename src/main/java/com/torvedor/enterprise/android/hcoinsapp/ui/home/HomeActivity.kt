package com.torvedor.enterprise.android.hcoinsapp.ui.home

import androidx.activity.viewModels
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivityHomeBinding
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity

/**
 * The home screen, the splash screen's target.
 */
class HomeActivity : BaseActivity<ActivityHomeBinding, HomeViewModel>() {

    override val viewModel: HomeViewModel by viewModels()

    override fun initRenderers(binding: ActivityHomeBinding) {
    }

    override fun observeStateOrEvent(viewModel: HomeViewModel) {
    }
}
