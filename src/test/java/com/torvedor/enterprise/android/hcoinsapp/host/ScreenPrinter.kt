package com.torvedor.enterprise.android.hcoinsapp.host

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.shadows.ShadowDialog

/**
 * Tells what a screen shows: its visible texts, pictures and web pages, and its dialogs.
 */
object ScreenPrinter {

    fun describe(activity: Activity): String {
        val lines = mutableListOf("== ${activity.javaClass.simpleName}")
        collect(activity.window.decorView, lines, "  ")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { dialog ->
                lines += "  [dialog ${dialog.javaClass.simpleName}]"
                dialog.view?.let { collect(it, lines, "    ") }
            }
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            lines += "  [dialog ${dialog.javaClass.simpleName}]"
            dialog.window?.decorView?.let { collect(it, lines, "    ") }
        }
        return lines.joinToString("\n")
    }

    private fun collect(view: View, lines: MutableList<String>, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is WebView -> lines += "${indent}web page: ${view.url}"
            is TextView -> if (view.text.isNotEmpty()) lines += "$indent${view.text}"
            is ImageView -> if (view.drawable != null) lines += "${indent}[picture${view.contentDescription?.let { ": $it" } ?: ""}]"
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), lines, indent)
    }
}
