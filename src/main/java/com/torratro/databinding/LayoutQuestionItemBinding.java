/*
 * The question item layout consists of one TextView, so bind does no child lookups. The root
 * itself becomes both getRoot and tvQuestionPosition.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torratro.R;

public final class LayoutQuestionItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Set to the same object as rootView, so changing this text view changes the root.
   */
  @NonNull
  public final TextView tvQuestionPosition;

  private LayoutQuestionItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvQuestionPosition) {
    this.rootView = rootView;
    this.tvQuestionPosition = tvQuestionPosition;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionItemBinding bind(@NonNull View rootView) {
    // With no lookups to fail, a null root is the only case that produces the "missing"
    // NullPointerException here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, so a root that is not a TextView throws ClassCastException.
    TextView tvQuestionPosition = (TextView) rootView;

    return new LayoutQuestionItemBinding((TextView) rootView, tvQuestionPosition);
  }
}
