/*
 * Binds the home layout, whose ConstraintLayout root holds a fragment container and a frame
 * layout, to typed fields. Both inflate overloads inflate the layout resource and hand the root to
 * bind. bind looks up the two children beneath the root in a fixed order and either returns a
 * holder with all of them or throws for the first one missing.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvedor.enterprise.android.hcoinsapp.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView vFragmentHome;

  @NonNull
  public final FrameLayout vHomeFrameLayout;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView vFragmentHome, @NonNull FrameLayout vHomeFrameLayout) {
    this.rootView = rootView;
    this.vFragmentHome = vFragmentHome;
    this.vHomeFrameLayout = vHomeFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is not attached
    // anywhere; the caller is expected to place it, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so a null parent with true fails here rather
      // than returning a binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run vFragmentHome first, then vHomeFrameLayout; findChildViewById searches only
    // beneath rootView, so a root carrying one of these ids would not satisfy the lookup.
    missingId: {
      id = R.id.vFragmentHome;
      FragmentContainerView vFragmentHome = ViewBindings.findChildViewById(rootView, id);
      if (vFragmentHome == null) {
        break missingId;
      }

      id = R.id.vHomeFrameLayout;
      FrameLayout vHomeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (vHomeFrameLayout == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ConstraintLayout) rootView, vFragmentHome, vHomeFrameLayout);
    }
    // getResourceName turns the numeric id left in id into its full resource name, so the message
    // reads as a readable id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
