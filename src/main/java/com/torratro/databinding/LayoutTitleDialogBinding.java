/*
 * Binds the title dialog layout, a ConstraintLayout with a close icon, a guideline, an exam title,
 * and four title/value text pairs for duration, marks, questions and subject. The inflate
 * overloads inflate it detached, attach it on request and hand it to bind. bind walks the eleven
 * required children in a fixed order and either builds the binding or throws, naming the first id
 * that is absent.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * All eleven public fields are final and set once, so a binding always points at the views found
 * during bind.
 */
public final class LayoutTitleDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvMarksTitle;

  @NonNull
  public final TextView tvMarksValue;

  @NonNull
  public final TextView tvQuestionsTitle;

  @NonNull
  public final TextView tvQuestionsValue;

  @NonNull
  public final TextView tvSubjectTitle;

  @NonNull
  public final TextView tvSubjectValue;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private LayoutTitleDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivClose, @NonNull TextView tvDurationTitle,
      @NonNull TextView tvDurationValue, @NonNull TextView tvExamTitle,
      @NonNull TextView tvMarksTitle, @NonNull TextView tvMarksValue,
      @NonNull TextView tvQuestionsTitle, @NonNull TextView tvQuestionsValue,
      @NonNull TextView tvSubjectTitle, @NonNull TextView tvSubjectValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivClose = ivClose;
    this.tvDurationTitle = tvDurationTitle;
    this.tvDurationValue = tvDurationValue;
    this.tvExamTitle = tvExamTitle;
    this.tvMarksTitle = tvMarksTitle;
    this.tvMarksValue = tvMarksValue;
    this.tvQuestionsTitle = tvQuestionsTitle;
    this.tvQuestionsValue = tvQuestionsValue;
    this.tvSubjectTitle = tvSubjectTitle;
    this.tvSubjectValue = tvSubjectValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the returned view is the layout root, which bind then receives.
    // Attaching afterwards requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_title_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Order decides which view the error names. If tvMarksTitle and tvSubjectValue are both
    // missing, the break happens at tvMarksTitle, only that name is reported, and tvSubjectValue
    // is never looked up.
    missingId: {
      // The guideline is required just like the text views, so renaming its id in the layout makes
      // bind throw at this first step.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvDurationTitle;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      id = R.id.tvDurationValue;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tvExamTitle;
      TextView tvExamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExamTitle == null) {
        break missingId;
      }

      id = R.id.tvMarksTitle;
      TextView tvMarksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarksTitle == null) {
        break missingId;
      }

      id = R.id.tvMarksValue;
      TextView tvMarksValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMarksValue == null) {
        break missingId;
      }

      id = R.id.tvQuestionsTitle;
      TextView tvQuestionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionsTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionsValue;
      TextView tvQuestionsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionsValue == null) {
        break missingId;
      }

      id = R.id.tvSubjectTitle;
      TextView tvSubjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectTitle == null) {
        break missingId;
      }

      id = R.id.tvSubjectValue;
      TextView tvSubjectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectValue == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root of another type shows up here as a
      // ClassCastException, not as the missing-view error.
      return new LayoutTitleDialogBinding((ConstraintLayout) rootView, guideline, ivClose,
          tvDurationTitle, tvDurationValue, tvExamTitle, tvMarksTitle, tvMarksValue, tvQuestionsTitle,
          tvQuestionsValue, tvSubjectTitle, tvSubjectValue);
    }
    // Resolves the failed id to its resource name so the message says which view is missing, e.g.
    // "com.torratro:id/tvMarksValue".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the views found so far are discarded along with the
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
