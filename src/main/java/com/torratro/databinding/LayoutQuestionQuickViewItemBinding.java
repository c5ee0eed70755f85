/*
 * Binds the question quick-view item layout, whose MaterialCardView root also serves as the card
 * background, and exposes its position label. The inflate overloads delegate to bind, which checks
 * the one required child and builds the binding.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.torratro.R;

public final class LayoutQuestionQuickViewItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvBackground;

  @NonNull
  public final TextView tvQuestionPosition;

  /**
   * rootView and cvBackground always hold the same object, because bind passes the root for both.
   */
  private LayoutQuestionQuickViewItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvBackground, @NonNull TextView tvQuestionPosition) {
    this.rootView = rootView;
    this.cvBackground = cvBackground;
    this.tvQuestionPosition = tvQuestionPosition;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionQuickViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionQuickViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the card itself is returned. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_question_quick_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionQuickViewItemBinding bind(@NonNull View rootView) {
    // The root view itself is the card background.
    MaterialCardView cvBackground = (MaterialCardView) rootView;

    // The root is cast before this block, so a root that is not a card fails with
    // ClassCastException before any child lookup.
    int id;
    missingId: {
      id = R.id.tv_question_position;
      TextView tvQuestionPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionPosition == null) {
        break missingId;
      }

      return new LayoutQuestionQuickViewItemBinding((MaterialCardView) rootView, cvBackground,
          tvQuestionPosition);
    }
    // Reached only when tv_question_position is absent, the single child this layout requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
