/*
 * Gives typed access to the error tips dialog layout: an image, three text views, and a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind requires all four
 * children, checking them in order, and throws for the first one absent. The finished holder is
 * then used to fill the dialog's text and image.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvedor.enterprise.android.hcoinsapp.R;

public final class LayoutErrorTipsDialogBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only route to an instance.
   */
  private LayoutErrorTipsDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView tvDescription, @NonNull TextView tvFunction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvDescription = tvDescription;
    this.tvFunction = tvFunction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root and not the parent. Attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.layout_error_tips_dialog, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorTipsDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in 'id'.
    int id;
    // For example, if ivImg and tvDescription are found but tvFunction is not, id is left as
    // R.id.tvFunction when control exits.
    missingId: {
      id = R.id.ivImg;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFunction;
      TextView tvFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed.
      return new LayoutErrorTipsDialogBinding((LinearLayout) rootView, ivImg, tvDescription,
          tvFunction, tvTitle);
    }
    // Reports the failing child by resource name, not by raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
