/*
 * Base for the app's fragments that inflates layoutRes, using the inflater from customInflater
 * when a subclass supplies one, then passes the root view to bindViews and then to
 * duringCreateView. Rx subscriptions added through addToCompositeDisposable are cleared when the
 * view is destroyed. Dialogs requested while the fragment is paused wait in two queues and are
 * shown on the next onResume. The isPaused flag decides whether a dialog is shown at once or
 * queued.
 */
package com.zalvatra.mostown.base

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.zalvatra.mostown.extensions.hideKeyboard
import com.zalvatra.mostown.extensions.logDebug

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment(), BaseSimpleDialogFragment.SimpleDialogCallbacks {

  open val isClubFragment = false

  protected abstract val layoutRes: Int
  private val compositeDisposable = CompositeDisposable()

  private val queuedDialogs = mutableListOf<Pair<DialogFragment, String>>()
  private val queuedAlertDialogs = mutableListOf<AlertDialog>()
  /**
   * Starts false, so dialogs requested before the first onPause are shown at once rather than
   * queued.
   */
  var isPaused: Boolean = false

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    var view: View
    customInflater(inflater, container, savedInstanceState)?.let {
      view = it.inflate(layoutRes, container, false)
    } ?: kotlin.run {
      view = inflater.inflate(layoutRes, container, false)
    }

    bindViews(view)
    duringCreateView(view, savedInstanceState)
    return view
  }

  protected abstract fun bindViews(rootView: View)

  protected open fun customInflater(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): LayoutInflater? {
    return null
  }

  protected abstract fun duringCreateView(rootView: View, savedInstanceState: Bundle?)

  fun addToCompositeDisposable(disposable: Disposable) {
    compositeDisposable.add(disposable)
  }

  override fun onDestroyView() {
    // clear() disposes the current subscriptions but leaves the container usable, so subscriptions
    // added after the view is recreated are still tracked.
    compositeDisposable.clear()
    view?.hideKeyboard(context)
    super.onDestroyView()
  }

  override fun onPause() {
    // Each dismiss is caught separately, so one failing dialog, such as one that was never shown,
    // does not stop the rest; the queues are emptied either way.
    queuedDialogs.forEach {
      try {
        it.first.dismiss()
      } catch (e: Exception) {
        e.logDebug()
      }
    }

    queuedDialogs.clear()

    queuedAlertDialogs.forEach {
      try {
        it.dismiss()
      } catch (e: Exception) {
        e.logDebug()
      }
    }

    queuedAlertDialogs.clear()
    super.onPause()
    isPaused = true
  }

  override fun onResume() {
    super.onResume()
    isPaused = false
    // Shown dialogs leave the queues, so the next onPause does not dismiss them.
    queuedDialogs.forEach {
      it.first.show(fragmentManager!!, it.second)
    }
    queuedDialogs.clear()

    queuedAlertDialogs.forEach {
      it.show()
    }
    queuedAlertDialogs.clear()
  }

  override fun onDialogPositiveButtonClick(dialogID: Int) {
    // Dialog that sends the user to the app's Play Store page
    if (dialogID == 2999) {
      val packageName = activity?.packageName


      // The market: link needs an app that handles that scheme; when none does,
      // ActivityNotFoundException sends the same package id to the web store page instead.
      try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
      } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        )
      }
    }
  }

  override fun onDismissDialog(dialogID: Int) {

  }

  override fun onDialogNegativeButtonClick(dialogID: Int) {

  }

  /**
   * Shows the dialog now unless isPaused is true; otherwise it is queued with its tag until
   * onResume.
   */
  fun showDialogOnlyWhenResumed(dialogFragment: DialogFragment, tag: String) {
    if (isPaused) {
      queuedDialogs.add(dialogFragment to tag)
    } else {
      dialogFragment.show(fragmentManager!!, tag)
    }
  }

  fun showDialogOnlyWhenResumed(alertDialog: AlertDialog) {
    if (isPaused) {
      queuedAlertDialogs.add(alertDialog)
    } else {
      alertDialog.show()
    }
  }
}
