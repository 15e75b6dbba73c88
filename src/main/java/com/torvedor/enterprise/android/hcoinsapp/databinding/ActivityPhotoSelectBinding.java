/*
 * Binds the photo select layout, which exposes no child views, only its ConstraintLayout root
 * under the field vPhotoLayout. Both inflate overloads inflate the layout and call bind, which
 * wraps the root without any child lookups.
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

public final class ActivityPhotoSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout vPhotoLayout;

  private ActivityPhotoSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vPhotoLayout) {
    this.rootView = rootView;
    this.vPhotoLayout = vPhotoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSelectBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, and casting null succeeds in Java, so without
    // this check a null argument would yield a holder with both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // vPhotoLayout is the root itself, the same object returned by getRoot; the cast throws
    // ClassCastException if the root is not a ConstraintLayout.
    ConstraintLayout vPhotoLayout = (ConstraintLayout) rootView;

    return new ActivityPhotoSelectBinding((ConstraintLayout) rootView, vPhotoLayout);
  }
}
