/*
 * Collects the views of the scan screen under a LinearLayout root: an action bar container, a back
 * button, a title and a journeyapps DecoratedBarcodeView scanner view. The inflate overloads
 * inflate the layout and pass its root to bind, which looks up the four children in field order.
 * bind either returns a holder with all four non-null references or throws naming the first
 * missing view, so callers never see a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvedor.enterprise.android.hcoinsapp.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityScanCodeBinding implements ViewBinding {
  /**
   * Unlike most layouts here, the root is a LinearLayout, so getRoot returns that type and bind
   * requires it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final DecoratedBarcodeView barcodeScanner;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView vTitle;

  private ActivityScanCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull DecoratedBarcodeView barcodeScanner,
      @NonNull ImageView btnBack, @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.barcodeScanner = barcodeScanner;
    this.btnBack = btnBack;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order of lookups decides which id is reported when several are absent: with both actionBar
    // and vTitle missing, the break happens at actionBar and only that id appears in the message.
    missingId: {
      id = R.id.actionBar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.barcodeScanner;
      DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is changed to another view type,
      // even though every child was found.
      return new ActivityScanCodeBinding((LinearLayout) rootView, actionBar, barcodeScanner,
          btnBack, vTitle);
    }
    // Reached only via break, so id always names a view that was just searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
