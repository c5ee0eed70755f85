/*
 * Binds the activity_pdf_render layout, a RelativeLayout whose single required child is a
 * ComposeView, to a typed field. inflate inflates the layout and passes the root to bind, which
 * builds the binding only if pdfView is found and otherwise throws a NullPointerException naming
 * that id.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ActivityPdfRenderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ComposeView, which hosts Compose content inside this view-based layout; it is non-null once
   * bind succeeds.
   */
  @NonNull
  public final ComposeView pdfView;

  private ActivityPdfRenderBinding(@NonNull RelativeLayout rootView, @NonNull ComposeView pdfView) {
    this.rootView = rootView;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfRenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. If attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.activity_pdf_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfRenderBinding bind(@NonNull View rootView) {
    // The lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pdfView;
      ComposeView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout.
      return new ActivityPdfRenderBinding((RelativeLayout) rootView, pdfView);
    }
    // Only pdfView can fail here, so the name always ends in :id/pdfView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
