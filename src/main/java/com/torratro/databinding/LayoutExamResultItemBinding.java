/*
 * Builds the exam result item layout and keeps final references to its card, four guidelines and
 * five text views. Both inflate methods create the tree from R.layout.layout_exam_result_item and
 * pass its root to bind. bind treats the root card itself as the container, looks up the children
 * in order, and throws on the first missing one. getRoot and cardViewContainer return the same
 * card.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.torratro.R;

public final class LayoutExamResultItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView. bind fills it by casting the root, because
   * findChildViewById searches only inside the root's children and would never return the root
   * itself.
   */
  @NonNull
  public final MaterialCardView cardViewContainer;

  /**
   * The four guidelines are stored for callers but are not read in this class.
   */
  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final Guideline fourthGuide;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final Guideline thirdGuide;

  @NonNull
  public final TextView tvExamDate;

  @NonNull
  public final TextView tvExamMarks;

  @NonNull
  public final TextView tvExamName;

  @NonNull
  public final TextView tvExamPosition;

  @NonNull
  public final TextView tvExamState;

  /**
   * The card arrives twice, as rootView and cardViewContainer, and both fields keep it.
   */
  private LayoutExamResultItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull Guideline firstGuide,
      @NonNull Guideline fourthGuide, @NonNull Guideline secondGuide, @NonNull Guideline thirdGuide,
      @NonNull TextView tvExamDate, @NonNull TextView tvExamMarks, @NonNull TextView tvExamName,
      @NonNull TextView tvExamPosition, @NonNull TextView tvExamState) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.firstGuide = firstGuide;
    this.fourthGuide = fourthGuide;
    this.secondGuide = secondGuide;
    this.thirdGuide = thirdGuide;
    this.tvExamDate = tvExamDate;
    this.tvExamMarks = tvExamMarks;
    this.tvExamName = tvExamName;
    this.tvExamPosition = tvExamPosition;
    this.tvExamState = tvExamState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExamResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExamResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is returned for bind; the parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.layout_exam_result_item, parent, false);
    // Needs a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExamResultItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a MaterialCardView fails with a
    // ClassCastException before any child is checked.
    MaterialCardView cardViewContainer = (MaterialCardView) rootView;

    // id always holds the lookup in progress, so a missing view is reported by its resource name.
    int id;
    // Breaking out of this block skips the return and reaches the throw.
    missingId: {
      // Lookups stop at the first miss. With both first_guide and tv_exam_state absent, only
      // first_guide is reported.
      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.fourth_guide;
      Guideline fourthGuide = ViewBindings.findChildViewById(rootView, id);
      if (fourthGuide == null) {
        break missingId;
      }

      id = R.id.second_guide;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      id = R.id.third_guide;
      Guideline thirdGuide = ViewBindings.findChildViewById(rootView, id);
      if (thirdGuide == null) {
        break missingId;
      }

      id = R.id.tv_exam_date;
      TextView tvExamDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExamDate == null) {
        break missingId;
      }

      id = R.id.tv_exam_marks;
      TextView tvExamMarks = ViewBindings.findChildViewById(rootView, id);
      if (tvExamMarks == null) {
        break missingId;
      }

      id = R.id.tv_exam_name;
      TextView tvExamName = ViewBindings.findChildViewById(rootView, id);
      if (tvExamName == null) {
        break missingId;
      }

      id = R.id.tv_exam_position;
      TextView tvExamPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvExamPosition == null) {
        break missingId;
      }

      id = R.id.tv_exam_state;
      TextView tvExamState = ViewBindings.findChildViewById(rootView, id);
      if (tvExamState == null) {
        break missingId;
      }

      // Casts the same root again; rootView and cardViewContainer end up as one reference.
      return new LayoutExamResultItemBinding((MaterialCardView) rootView, cardViewContainer,
          firstGuide, fourthGuide, secondGuide, thirdGuide, tvExamDate, tvExamMarks, tvExamName,
          tvExamPosition, tvExamState);
    }
    // The message names the missing ID as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
