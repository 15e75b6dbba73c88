/*
 * Wraps the network toast layout: a LinearLayout root with a single required TextView. inflate
 * creates the tree and passes its root to bind, which builds the holder only if that view is
 * found.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvedor.enterprise.android.hcoinsapp.R;

public final class LayoutNetworkToastBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toast;

  /**
   * Private; created only by bind after the toast view has been found.
   */
  private LayoutNetworkToastBinding(@NonNull LinearLayout rootView, @NonNull TextView toast) {
    this.rootView = rootView;
    this.toast = toast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkToastBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached here, so bind gets the layout root; attaching is done below when requested.
    View root = inflater.inflate(R.layout.layout_network_toast, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkToastBinding bind(@NonNull View rootView) {
    // With a single child, a plain check is enough; no labeled block is needed to track which id
    // failed.
    int id = R.id.toast;
    TextView toast = ViewBindings.findChildViewById(rootView, id);
    if (toast == null) {
      // The message names the missing view by resource name, such as one ending in id/toast.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LayoutNetworkToastBinding((LinearLayout) rootView, toast);
  }
}
