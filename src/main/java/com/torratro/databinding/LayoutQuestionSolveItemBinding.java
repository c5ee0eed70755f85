/*
 * Binds the question-solve item layout, a MaterialCardView root that doubles as the item
 * container, and exposes the name label inside it. inflate inflates the layout detached,
 * optionally attaches it to the given parent, then hands the root to bind, which checks that the
 * name label exists.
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

public final class LayoutQuestionSolveItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvQuestionSolveItemContainer;

  @NonNull
  public final TextView tvQuestionSolveName;

  /**
   * rootView and cvQuestionSolveItemContainer are the same card, since bind passes the root for
   * both.
   */
  private LayoutQuestionSolveItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvQuestionSolveItemContainer,
      @NonNull TextView tvQuestionSolveName) {
    this.rootView = rootView;
    this.cvQuestionSolveItemContainer = cvQuestionSolveItemContainer;
    this.tvQuestionSolveName = tvQuestionSolveName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionSolveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionSolveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // after inflation.
    View root = inflater.inflate(R.layout.layout_question_solve_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionSolveItemBinding bind(@NonNull View rootView) {
    // The root view itself is the item container.
    MaterialCardView cvQuestionSolveItemContainer = (MaterialCardView) rootView;

    // The container needs no lookup because it is the root. Only tv_question_solve_name is
    // searched for below it.
    int id;
    missingId: {
      id = R.id.tv_question_solve_name;
      TextView tvQuestionSolveName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionSolveName == null) {
        break missingId;
      }

      return new LayoutQuestionSolveItemBinding((MaterialCardView) rootView,
          cvQuestionSolveItemContainer, tvQuestionSolveName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
