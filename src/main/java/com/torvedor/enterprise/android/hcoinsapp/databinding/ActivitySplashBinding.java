/*
 * Binds the splash layout: a QR code container, two separate Lottie animation views, a hint text
 * view and the ConstraintLayout root. The inflate overloads inflate the layout and hand the root
 * to bind, which looks up the four children in field order. A complete match returns an immutable
 * holder; any absent child ends bind with an exception naming that child's resource.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torvedor.enterprise.android.hcoinsapp.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMemberQrCode;

  /**
   * Distinct from lottieView: each field is looked up by its own id, so the two animation views
   * are separate objects and can be driven independently.
   */
  @NonNull
  public final LottieAnimationView lottieLoadingView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvQrCodeHint;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMemberQrCode, @NonNull LottieAnimationView lottieLoadingView,
      @NonNull LottieAnimationView lottieView, @NonNull TextView tvQrCodeHint) {
    this.rootView = rootView;
    this.llMemberQrCode = llMemberQrCode;
    this.lottieLoadingView = lottieLoadingView;
    this.lottieView = lottieView;
    this.tvQrCodeHint = tvQrCodeHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; equivalent to inflate(inflater,
    // null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById searches below the root for each id in turn; a child found at any depth
    // under the root satisfies its lookup, the root itself never does.
    missingId: {
      id = R.id.llMemberQrCode;
      LinearLayout llMemberQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llMemberQrCode == null) {
        break missingId;
      }

      id = R.id.lottieLoadingView;
      // Each Lottie view is checked on its own, so a layout with only one animation view fails
      // here or at the next lookup rather than binding both fields to one view.
      LottieAnimationView lottieLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoadingView == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tvQrCodeHint;
      TextView tvQrCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeHint == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null, matching the @NonNull annotations on
      // every field.
      return new ActivitySplashBinding((ConstraintLayout) rootView, llMemberQrCode,
          lottieLoadingView, lottieView, tvQrCodeHint);
    }
    // For example, if tvQrCodeHint were absent, the three earlier views are still found, then id
    // holds R.id.tvQrCodeHint and its name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
