/*
 * Shows a long custom toast with a localized network-error message whenever the connectivity
 * manager reports a lost network. It receives calls only after being registered with a
 * ConnectivityManager.
 */
package com.torvedor.enterprise.android.hcoinsapp.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.view.LayoutInflater
import android.widget.Toast

import com.torvedor.enterprise.android.hcoinsapp.databinding.LayoutNetworkToastBinding
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

class NetworkCallback(private val context: Context) : ConnectivityManager.NetworkCallback() {

    override fun onLost(network: Network) {
        val toast = Toast(context)
        val toastBinding = LayoutNetworkToastBinding.inflate(LayoutInflater.from(context))
        // The text is looked up by key on each loss, so it follows the current language.
        toastBinding.toast.text = Language.get("global_error_network_description")
        toast.view = toastBinding.root
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }
}
