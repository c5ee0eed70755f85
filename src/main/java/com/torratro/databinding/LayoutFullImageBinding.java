/*
 * Builds the full image layout and keeps final references to its dismiss button and its
 * TouchImageView. Both inflate methods create the tree from R.layout.layout_full_image and pass
 * the root to bind, which looks up both children, throws if either is absent, and returns a
 * binding whose getRoot is the ConstraintLayout.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;
import com.torratro.presentation.views.TouchImageView;

public final class LayoutFullImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDismiss;

  /**
   * Uses the app's own TouchImageView type, so the view at img_receipt must be that class or the
   * cast on assignment in bind fails.
   */
  @NonNull
  public final TouchImageView imgReceipt;

  private LayoutFullImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDismiss, @NonNull TouchImageView imgReceipt) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.imgReceipt = imgReceipt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the layout root is returned for bind.
    View root = inflater.inflate(R.layout.layout_full_image, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullImageBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // btn_dismiss is checked first; if both views are missing, only btn_dismiss is reported.
      id = R.id.btn_dismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.img_receipt;
      TouchImageView imgReceipt = ViewBindings.findChildViewById(rootView, id);
      if (imgReceipt == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new LayoutFullImageBinding((ConstraintLayout) rootView, btnDismiss, imgReceipt);
    }
    // Reports the missing ID by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
