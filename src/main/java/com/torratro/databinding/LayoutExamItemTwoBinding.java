/*
 * Builds the second exam item layout, rooted at a MaterialCardView, and keeps final references to
 * its Material buttons, section LinearLayouts, a top View and the value text views. Both inflate
 * methods create the tree from R.layout.layout_exam_item_two and pass its root to bind. bind
 * resolves the children in a fixed order, throws on the first missing one, and otherwise passes
 * them to the private constructor. A finished binding therefore holds no null fields, and getRoot
 * returns the card.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.torratro.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class LayoutExamItemTwoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnRetakeExam;

  @NonNull
  public final MaterialButton btnStartExam;

  @NonNull
  public final MaterialButton btnViewResult;

  /**
   * The four section layouts are held as containers, separate from the text views inside them.
   */
  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final LinearLayout questionsLayout;

  @NonNull
  public final LinearLayout subjectLayout;

  /**
   * topView is typed as a plain View, so any view class at that ID satisfies its lookup.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvGroupValue;

  @NonNull
  public final TextView tvQuestionValue;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTitleValue;

  /**
   * Copies the references unchecked; bind has already ensured none is null.
   */
  private LayoutExamItemTwoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRetakeExam, @NonNull MaterialButton btnStartExam,
      @NonNull MaterialButton btnViewResult, @NonNull LinearLayout durationLayout,
      @NonNull LinearLayout groupLayout, @NonNull LinearLayout questionsLayout,
      @NonNull LinearLayout subjectLayout, @NonNull View topView, @NonNull TextView tvDateValue,
      @NonNull TextView tvDurationValue, @NonNull TextView tvGroupValue,
      @NonNull TextView tvQuestionValue, @NonNull TextView tvSubjectName,
      @NonNull TextView tvTimeValue, @NonNull TextView tvTitleValue) {
    this.rootView = rootView;
    this.btnRetakeExam = btnRetakeExam;
    this.btnStartExam = btnStartExam;
    this.btnViewResult = btnViewResult;
    this.durationLayout = durationLayout;
    this.groupLayout = groupLayout;
    this.questionsLayout = questionsLayout;
    this.subjectLayout = subjectLayout;
    this.topView = topView;
    this.tvDateValue = tvDateValue;
    this.tvDurationValue = tvDurationValue;
    this.tvGroupValue = tvGroupValue;
    this.tvQuestionValue = tvQuestionValue;
    this.tvSubjectName = tvSubjectName;
    this.tvTimeValue = tvTimeValue;
    this.tvTitleValue = tvTitleValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExamItemTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExamItemTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that the layout root, not the parent, is returned and
    // handed to bind. The parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_exam_item_two, parent, false);
    // Requires a non-null parent; with null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MaterialCardView whose children carry all 15 IDs below; otherwise bind
   * throws.
   */
  @NonNull
  public static LayoutExamItemTwoBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a missing view is reported by its resource name.
    int id;
    // A failed check breaks to the throw after this block, skipping the return.
    missingId: {
      id = R.id.btn_retake_exam;
      // The generic lookup is cast to MaterialButton on assignment, so a plain view at this ID
      // throws a ClassCastException.
      MaterialButton btnRetakeExam = ViewBindings.findChildViewById(rootView, id);
      if (btnRetakeExam == null) {
        break missingId;
      }

      id = R.id.btn_start_exam;
      MaterialButton btnStartExam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartExam == null) {
        break missingId;
      }

      id = R.id.btn_view_result;
      MaterialButton btnViewResult = ViewBindings.findChildViewById(rootView, id);
      if (btnViewResult == null) {
        break missingId;
      }

      // These IDs are camelCase in the layout, unlike the snake_case IDs around them, so R.id
      // uses them exactly as written.
      id = R.id.durationLayout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.groupLayout;
      LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.questionsLayout;
      LinearLayout questionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionsLayout == null) {
        break missingId;
      }

      id = R.id.subjectLayout;
      LinearLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.topView;
      // Because the target type is View, this lookup can fail only when the ID is absent, never on
      // the view's class.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_group_value;
      TextView tvGroupValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupValue == null) {
        break missingId;
      }

      id = R.id.tv_question_value;
      TextView tvQuestionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionValue == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_title_value;
      TextView tvTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleValue == null) {
        break missingId;
      }

      // The cast to MaterialCardView comes after all lookups, so a root of another type fails only
      // once every child has been found.
      return new LayoutExamItemTwoBinding((MaterialCardView) rootView, btnRetakeExam, btnStartExam,
          btnViewResult, durationLayout, groupLayout, questionsLayout, subjectLayout, topView,
          tvDateValue, tvDurationValue, tvGroupValue, tvQuestionValue, tvSubjectName, tvTimeValue,
          tvTitleValue);
    }
    // The message carries the full resource name of the first ID that was not found, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
