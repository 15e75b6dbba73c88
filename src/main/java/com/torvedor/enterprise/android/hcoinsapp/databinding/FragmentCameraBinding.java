/*
 * Binds the camera fragment layout: an action bar and a bottom container, four image buttons, a
 * CameraX PreviewView and two text views under a ConstraintLayout root. Both inflate overloads
 * inflate the layout and hand its root to bind, the usual entry point for a fragment that already
 * has a view. bind looks up all nine children in field order and either returns a holder with
 * every reference set or throws naming the first absent child. The fields are final and public, so
 * camera code reads the views directly and cannot replace them.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvedor.enterprise.android.hcoinsapp.R;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView btnAlbum;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnRight;

  /**
   * CameraX PreviewView from androidx.camera.view; camera code attaches a preview surface to it
   * through this reference.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final TextView vTitle;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView btnAlbum, @NonNull ImageView btnBack, @NonNull ImageView btnCapture,
      @NonNull ImageView btnRight, @NonNull PreviewView previewView, @NonNull TextView vDescription,
      @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomLayout = bottomLayout;
    this.btnAlbum = btnAlbum;
    this.btnBack = btnBack;
    this.btnCapture = btnCapture;
    this.btnRight = btnRight;
    this.previewView = previewView;
    this.vDescription = vDescription;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params; a fragment that has its container
    // available can call the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fragment_camera resource must contain every id looked up in bind, or this inflation
    // succeeds but bind throws.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in a fixed order, actionBar first and vTitle last, each searching beneath
    // the root only; the first null leaves the block with id set to that lookup's id.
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

      id = R.id.btnAlbum;
      ImageView btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.previewView;
      // For example, if actionBar through btnRight are all found but previewView is absent, the
      // six found references are discarded and the exception names previewView.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView vDescription = ViewBindings.findChildViewById(rootView, id);
      if (vDescription == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // The constructor runs only after all nine lookups succeed, so every public field of the
      // returned binding is non-null.
      return new FragmentCameraBinding((ConstraintLayout) rootView, actionBar, bottomLayout,
          btnAlbum, btnBack, btnCapture, btnRight, previewView, vDescription, vTitle);
    }
    // The numeric id is turned into its full resource name here only because a view is missing;
    // successful binds never call getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
