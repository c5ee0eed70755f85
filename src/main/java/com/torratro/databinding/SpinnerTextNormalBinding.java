/*
 * Wraps the spinner_text_normal layout, whose root is one TextView that the binding exposes twice:
 * through getRoot and through the public tvSpinnerDD field. bind performs no ID search, so it
 * cannot fail on an absent view. It fails only on a null or non-TextView argument.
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

public final class SpinnerTextNormalBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final TextView tvSpinnerDD;

  private SpinnerTextNormalBinding(@NonNull TextView rootView, @NonNull TextView tvSpinnerDD) {
    this.rootView = rootView;
    this.tvSpinnerDD = tvSpinnerDD;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the TextView instead of parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_text_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextNormalBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected here with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as tvSpinnerDD, with no lookup; a root that is not a TextView throws
    // a ClassCastException here.
    TextView tvSpinnerDD = (TextView) rootView;

    return new SpinnerTextNormalBinding((TextView) rootView, tvSpinnerDD);
  }
}
