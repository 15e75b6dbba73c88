/*
 * Gives typed access to the views of the camera preview layout, so callers avoid repeated id
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * each required child by id and only then builds the immutable holder. A missing child stops the
 * process with an exception that names it. Callers then show getRoot() and work through the public
 * fields.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvedor.enterprise.android.hcoinsapp.R;

public final class FragmentCameraPreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind casts the given view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnRetake;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final TextView btnUsePhoto;

  @NonNull
  public final ImageView preViewImage;

  @NonNull
  public final TextView vTitle;

  /**
   * Private so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentCameraPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView btnBack, @NonNull TextView btnRetake, @NonNull ImageView btnRight,
      @NonNull TextView btnUsePhoto, @NonNull ImageView preViewImage, @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomLayout = bottomLayout;
    this.btnBack = btnBack;
    this.btnRetake = btnRetake;
    this.btnRight = btnRight;
    this.btnUsePhoto = btnUsePhoto;
    this.preViewImage = preViewImage;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to generate layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attach inside inflate: with attach true it would return the parent, not the layout
    // root that bind needs. The parent is still passed so the root gets matching layout params;
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_camera_preview, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in 'id'.
    int id;
    // Children are checked in declaration order. For example, if actionBar and bottomLayout exist
    // but btnBack does not, control leaves the block with id equal to R.id.btnBack, and the
    // constructor is never reached.
    missingId: {
      id = R.id.actionBar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRetake;
      TextView btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnUsePhoto;
      TextView btnUsePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnUsePhoto == null) {
        break missingId;
      }

      id = R.id.preViewImage;
      ImageView preViewImage = ViewBindings.findChildViewById(rootView, id);
      if (preViewImage == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentCameraPreviewBinding((ConstraintLayout) rootView, actionBar, bottomLayout,
          btnBack, btnRetake, btnRight, btnUsePhoto, preViewImage, vTitle);
    }
    // Converts the numeric id into its resource name, so the message ends in something like
    // id/btnBack rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
