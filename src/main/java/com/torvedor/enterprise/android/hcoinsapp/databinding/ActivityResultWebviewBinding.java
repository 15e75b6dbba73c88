/*
 * Binds the result web view layout, whose only exposed view is its own ConstraintLayout root, also
 * reachable as vGeneralWebviewLayout. The inflate overloads inflate the layout and call bind,
 * which checks for null and wraps the root with no child lookups.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torvedor.enterprise.android.hcoinsapp.R;

public final class ActivityResultWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout vGeneralWebviewLayout;

  private ActivityResultWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vGeneralWebviewLayout) {
    this.rootView = rootView;
    this.vGeneralWebviewLayout = vGeneralWebviewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultWebviewBinding bind(@NonNull View rootView) {
    // Nothing else in this method would touch rootView before the casts, and a cast of null
    // passes, so this explicit check is what turns a null argument into an exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referring to the same object, so changes made through
    // vGeneralWebviewLayout apply to the root returned by getRoot.
    ConstraintLayout vGeneralWebviewLayout = (ConstraintLayout) rootView;

    return new ActivityResultWebviewBinding((ConstraintLayout) rootView, vGeneralWebviewLayout);
  }
}
