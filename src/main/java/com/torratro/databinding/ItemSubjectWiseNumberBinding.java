/*
 * Wraps the subject-wise score row layout so callers reach its five text views through typed
 * fields instead of repeated lookups. Callers either inflate the layout with one of the two
 * inflate overloads, which both end in bind, or call bind on a view they already hold. bind
 * resolves every child by ID in a fixed order and builds the instance only when all five are
 * found. Otherwise it throws a NullPointerException naming the first ID that failed. The root
 * stays private and is reached through getRoot.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ItemSubjectWiseNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCorrectValue;

  @NonNull
  public final TextView tvIncorrectValue;

  @NonNull
  public final TextView tvNegativeValue;

  @NonNull
  public final TextView tvSkippedValue;

  @NonNull
  public final TextView tvSubjectName;

  /**
   * Private, so every instance comes from bind after each of the five views has been checked
   * non-null.
   */
  private ItemSubjectWiseNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCorrectValue, @NonNull TextView tvIncorrectValue,
      @NonNull TextView tvNegativeValue, @NonNull TextView tvSkippedValue,
      @NonNull TextView tvSubjectName) {
    this.rootView = rootView;
    this.tvCorrectValue = tvCorrectValue;
    this.tvIncorrectValue = tvIncorrectValue;
    this.tvNegativeValue = tvNegativeValue;
    this.tvSkippedValue = tvSkippedValue;
    this.tvSubjectName = tvSubjectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectWiseNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectWiseNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params, while attachToParent is
    // passed as false there; attaching is done by the explicit addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_subject_wise_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectWiseNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID it
    // searched, so the code after the block reports exactly that one. For example, if
    // tv_negative_value is absent, the first two lookups succeed and the message names
    // tv_negative_value, and the remaining views are never searched.
    missingId: {
      id = R.id.tv_correct_value;
      TextView tvCorrectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectValue == null) {
        break missingId;
      }

      id = R.id.tv_incorrect_value;
      TextView tvIncorrectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIncorrectValue == null) {
        break missingId;
      }

      id = R.id.tv_negative_value;
      TextView tvNegativeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNegativeValue == null) {
        break missingId;
      }

      id = R.id.tv_skipped_value;
      TextView tvSkippedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSkippedValue == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSubjectWiseNumberBinding((ConstraintLayout) rootView, tvCorrectValue,
          tvIncorrectValue, tvNegativeValue, tvSkippedValue, tvSubjectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
