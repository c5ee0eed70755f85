/*
 * Builds the exam item layout and keeps final references to its buttons, icons, guidelines and
 * text views, so callers reach them without repeated lookups. Both inflate methods create the view
 * tree from R.layout.layout_exam_item and pass its root to bind. bind looks up the required
 * children by ID, stops at the first absent one and throws, and otherwise hands them all to the
 * private constructor. Every field of a finished binding is non-null, and getRoot returns the
 * ConstraintLayout at the top of the tree.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * The constructor is private, so instances come only from bind, which both inflate methods also
 * end in.
 */
public final class LayoutExamItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three buttons are only held here; no listener is set on them in this class.
   */
  @NonNull
  public final Button btnRetakeExam;

  @NonNull
  public final Button btnStartExam;

  @NonNull
  public final Button btnViewResult;

  /**
   * firstGuide and secondGuide are stored for callers but never read inside this class.
   */
  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final ImageView ivDurationIcon;

  @NonNull
  public final ImageView ivGroupIcon;

  @NonNull
  public final ImageView ivQuestionIcon;

  @NonNull
  public final ImageView ivSubjectIcon;

  @NonNull
  public final ImageView ivTimeIcon;

  @NonNull
  public final LinearLayout llGroupContainer;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvGroupValue;

  @NonNull
  public final TextView tvQuestionTitle;

  @NonNull
  public final TextView tvQuestionValue;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTitleValue;

  /**
   * Stores the references without checking them; bind has already rejected any null before calling
   * this.
   */
  private LayoutExamItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetakeExam,
      @NonNull Button btnStartExam, @NonNull Button btnViewResult, @NonNull Guideline firstGuide,
      @NonNull ImageView ivDurationIcon, @NonNull ImageView ivGroupIcon,
      @NonNull ImageView ivQuestionIcon, @NonNull ImageView ivSubjectIcon,
      @NonNull ImageView ivTimeIcon, @NonNull LinearLayout llGroupContainer,
      @NonNull Guideline secondGuide, @NonNull TextView tvDateValue,
      @NonNull TextView tvDurationTitle, @NonNull TextView tvDurationValue,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvGroupValue,
      @NonNull TextView tvQuestionTitle, @NonNull TextView tvQuestionValue,
      @NonNull TextView tvSubjectName, @NonNull TextView tvTimeTitle, @NonNull TextView tvTimeValue,
      @NonNull TextView tvTitleValue) {
    this.rootView = rootView;
    this.btnRetakeExam = btnRetakeExam;
    this.btnStartExam = btnStartExam;
    this.btnViewResult = btnViewResult;
    this.firstGuide = firstGuide;
    this.ivDurationIcon = ivDurationIcon;
    this.ivGroupIcon = ivGroupIcon;
    this.ivQuestionIcon = ivQuestionIcon;
    this.ivSubjectIcon = ivSubjectIcon;
    this.ivTimeIcon = ivTimeIcon;
    this.llGroupContainer = llGroupContainer;
    this.secondGuide = secondGuide;
    this.tvDateValue = tvDateValue;
    this.tvDurationTitle = tvDurationTitle;
    this.tvDurationValue = tvDurationValue;
    this.tvGroupTitle = tvGroupTitle;
    this.tvGroupValue = tvGroupValue;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvQuestionValue = tvQuestionValue;
    this.tvSubjectName = tvSubjectName;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeValue = tvTimeValue;
    this.tvTitleValue = tvTitleValue;
  }

  /**
   * Overrides the View-typed getRoot of ViewBinding with the narrower ConstraintLayout type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to build layout params for, so the layout_
   * attributes on the root element are ignored until the view is added somewhere.
   */
  @NonNull
  public static LayoutExamItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because inflate with true returns the
    // parent rather than the layout root, and bind needs the layout root. The parent is still used
    // to build the root's layout params.
    View root = inflater.inflate(R.layout.layout_exam_item, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: the lookups search inside it for the listed IDs, and
   * the final cast needs a ConstraintLayout.
   */
  @NonNull
  public static LayoutExamItemBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a missing view is reported by its resource name.
    int id;
    // Every failed check breaks out of this block to the throw below; the block is left normally
    // only through the return.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // btn_start_exam and tv_title_value were absent, only btn_start_exam would be named in the
      // error.
      id = R.id.btn_retake_exam;
      // findChildViewById is generic, so assigning to Button casts the found view; a view of
      // another class at this ID throws a ClassCastException instead of the missing-view error.
      Button btnRetakeExam = ViewBindings.findChildViewById(rootView, id);
      if (btnRetakeExam == null) {
        break missingId;
      }

      id = R.id.btn_start_exam;
      Button btnStartExam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartExam == null) {
        break missingId;
      }

      id = R.id.btn_view_result;
      Button btnViewResult = ViewBindings.findChildViewById(rootView, id);
      if (btnViewResult == null) {
        break missingId;
      }

      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.iv_duration_icon;
      ImageView ivDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDurationIcon == null) {
        break missingId;
      }

      id = R.id.iv_group_icon;
      ImageView ivGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupIcon == null) {
        break missingId;
      }

      id = R.id.iv_question_icon;
      ImageView ivQuestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionIcon == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon;
      ImageView ivSubjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon == null) {
        break missingId;
      }

      id = R.id.iv_time_icon;
      ImageView ivTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeIcon == null) {
        break missingId;
      }

      id = R.id.ll_group_container;
      LinearLayout llGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (llGroupContainer == null) {
        break missingId;
      }

      id = R.id.second_guide;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_duration_title;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_value;
      TextView tvGroupValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupValue == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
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

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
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

      // The root is cast only after all 20 lookups succeed, so a root of the wrong type fails here
      // with a ClassCastException.
      return new LayoutExamItemBinding((ConstraintLayout) rootView, btnRetakeExam, btnStartExam,
          btnViewResult, firstGuide, ivDurationIcon, ivGroupIcon, ivQuestionIcon, ivSubjectIcon,
          ivTimeIcon, llGroupContainer, secondGuide, tvDateValue, tvDurationTitle, tvDurationValue,
          tvGroupTitle, tvGroupValue, tvQuestionTitle, tvQuestionValue, tvSubjectName, tvTimeTitle,
          tvTimeValue, tvTitleValue);
    }
    // getResourceName gives the full name in the form package:id/entry, so the message names the
    // exact layout ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException, and nothing is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
