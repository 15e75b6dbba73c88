package com.torvedor.enterprise.android.hcoinsapp.ui.base.view

import android.os.Bundle
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.withGenericViewBinding
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel

/**
 * Inflates the ViewBinding named by the subclass's first type argument, then lets the subclass
 * observe its view model and set up its views. Observing comes first: an effect emitted while
 * nothing collects is dropped, and the answer to an action sent while setting up can arrive at once.
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel<*, *, *>> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    abstract val viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = withGenericViewBinding(javaClass) {
            it.getMethod("inflate", android.view.LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        }
        setContentView(binding.root)
        setLightStatusBar()
        observeStateOrEvent(viewModel)
        initRenderers(binding)
    }

    /** Dark status bar icons over the light screens; screens with dark tops override it. */
    open fun setLightStatusBar() {
        window.insetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }

    abstract fun initRenderers(binding: VB)

    abstract fun observeStateOrEvent(viewModel: VM)
}
