/*
 * Binds the general dialog layout, a LinearLayout root holding a title, a description, an image
 * and two text views used as cancel and confirm buttons. The inflate overloads inflate the layout
 * and pass its root to bind, which looks up the five children in field order and stops at the
 * first one missing. The resulting holder keeps every reference for the life of the binding, so
 * dialog code can set text and click listeners through these fields.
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

public final class DialogGeneralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView rather than Button, so code setting up the dialog must treat both action
   * views as text views with click listeners.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView vDescription;

  @NonNull
  public final ImageView vImage;

  @NonNull
  public final TextView vTitle;

  private DialogGeneralBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull TextView vDescription, @NonNull ImageView vImage,
      @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.vDescription = vDescription;
    this.vImage = vImage;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order: btnCancel, btnConfirm, vDescription, vImage, vTitle; each failed
    // lookup sets no field, because the constructor runs only after all of them succeed.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.vDescription;
      TextView vDescription = ViewBindings.findChildViewById(rootView, id);
      if (vDescription == null) {
        break missingId;
      }

      id = R.id.vImage;
      ImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast happens only after all five lookups have passed.
      return new DialogGeneralBinding((LinearLayout) rootView, btnCancel, btnConfirm, vDescription,
          vImage, vTitle);
    }
    // The message carries the resource name of the first missing view in lookup order, so with
    // vImage and vTitle both absent only vImage is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
