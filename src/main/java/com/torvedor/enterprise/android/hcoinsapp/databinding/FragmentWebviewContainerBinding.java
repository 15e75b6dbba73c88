/*
 * Gives typed access to the views of the web view container layout: the WebView, its title and
 * navigation icons, a loading overlay with a Lottie animation, and the root. inflate builds the
 * tree and passes its root to bind. bind checks ten required children in a fixed order and fails
 * with an exception naming the first one missing. Only a fully resolved set of views produces an
 * instance, so callers can use every field without null checks.
 */
package com.torvedor.enterprise.android.hcoinsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torvedor.enterprise.android.hcoinsapp.R;

public final class FragmentWebviewContainerBinding implements ViewBinding {
  /**
   * Top view returned by getRoot(); contentContainer refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final ImageView btnBack;

  /**
   * Not looked up as a child. bind assigns it the root view itself, so it and getRoot() are the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGoForward;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ConstraintLayout vLoading;

  @NonNull
  public final TextView vTitle;

  @NonNull
  public final WebView vWebView;

  /**
   * Private; instances come only from bind, after every child has been found.
   */
  private FragmentWebviewContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull LinearLayout bottomActionLayout,
      @NonNull ImageView btnBack, @NonNull ConstraintLayout contentContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivGoForward, @NonNull ImageView ivRefresh,
      @NonNull LottieAnimationView lottieView, @NonNull ConstraintLayout vLoading,
      @NonNull TextView vTitle, @NonNull WebView vWebView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomActionLayout = bottomActionLayout;
    this.btnBack = btnBack;
    this.contentContainer = contentContainer;
    this.ivBack = ivBack;
    this.ivGoForward = ivGoForward;
    this.ivRefresh = ivRefresh;
    this.lottieView = lottieView;
    this.vLoading = vLoading;
    this.vTitle = vTitle;
    this.vWebView = vWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects. The parent only supplies layout params; attaching is done below.
    View root = inflater.inflate(R.layout.fragment_webview_container, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewContainerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in 'id'.
    int id;
    // id always holds the id being checked. Breaking out therefore leaves the failing child's id
    // for the message built after the block.
    missingId: {
      id = R.id.actionBar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.bottomActionLayout;
      LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Cast instead of looked up, because the container is the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the later lookups run.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivGoForward;
      ImageView ivGoForward = ViewBindings.findChildViewById(rootView, id);
      if (ivGoForward == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.vLoading;
      ConstraintLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.vWebView;
      WebView vWebView = ViewBindings.findChildViewById(rootView, id);
      if (vWebView == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeeded.
      return new FragmentWebviewContainerBinding((ConstraintLayout) rootView, actionBar,
          bottomActionLayout, btnBack, contentContainer, ivBack, ivGoForward, ivRefresh, lottieView,
          vLoading, vTitle, vWebView);
    }
    // For example, a missing lottieView produces a message ending in id/lottieView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
