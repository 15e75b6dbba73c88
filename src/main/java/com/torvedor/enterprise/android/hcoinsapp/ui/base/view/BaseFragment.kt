package com.torvedor.enterprise.android.hcoinsapp.ui.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.withGenericViewBinding
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel

/**
 * Inflates the ViewBinding named by the subclass's first type argument; once the view exists it
 * lets the subclass set up its views and observe its view model.
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel<*, *, *>> : Fragment() {

    private var _binding: VB? = null

    /** The view's binding, from onCreateView until onDestroyView. */
    val binding: VB
        get() = requireNotNull(_binding) { "binding used outside the view's lifetime" }

    abstract val viewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = withGenericViewBinding(javaClass) {
            it.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, container, false) as VB
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRenderers(binding)
        observeStateOrEvent(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun initRenderers(binding: VB)

    abstract fun observeStateOrEvent(viewModel: VM)
}
