/*
 * Gives typed access to the views of the member QR code screen: two image views, four text views
 * and the root itself. The inflate overloads inflate the layout and pass its root to bind, which
 * looks up the six children in field order and stops at the first absent one. The root is also
 * exposed as the field main, so rootView and main always refer to the same ConstraintLayout
 * object. A successful bind yields a holder whose eight references never change afterwards.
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

public final class ActivityMemberQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivMemberQrCode;

  /**
   * Same object as rootView; it exists because the layout's root carries its own id, and writing
   * to it changes the root view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvMemberId;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMemberNumber;

  @NonNull
  public final TextView tvOpenApp;

  private ActivityMemberQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCopy, @NonNull ImageView ivMemberQrCode, @NonNull ConstraintLayout main,
      @NonNull TextView tvMemberId, @NonNull TextView tvMemberName,
      @NonNull TextView tvMemberNumber, @NonNull TextView tvOpenApp) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivMemberQrCode = ivMemberQrCode;
    this.main = main;
    this.tvMemberId = tvMemberId;
    this.tvMemberName = tvMemberName;
    this.tvMemberNumber = tvMemberNumber;
    this.tvOpenApp = tvOpenApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_member_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberQrCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block is left either by return, once every lookup succeeds, or by break with id set to
    // the missing view's id; code after the block runs only on failure.
    missingId: {
      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivMemberQrCode;
      ImageView ivMemberQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberQrCode == null) {
        break missingId;
      }

      // No lookup is done for main because it is the root; findChildViewById never matches the
      // root itself, so this step cannot fail, and it is not a cast check either since the same
      // cast repeats below.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvMemberId;
      TextView tvMemberId = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberId == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tvMemberNumber;
      TextView tvMemberNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNumber == null) {
        break missingId;
      }

      id = R.id.tvOpenApp;
      TextView tvOpenApp = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenApp == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root field and once already held in main, so both
      // fields hold one reference.
      return new ActivityMemberQrCodeBinding((ConstraintLayout) rootView, ivCopy, ivMemberQrCode,
          main, tvMemberId, tvMemberName, tvMemberNumber, tvOpenApp);
    }
    // For example, if tvMemberNumber is absent, id still equals R.id.tvMemberNumber and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
