/*
 * Binds the activity_math_view_test layout, a NestedScrollView holding one question view and four
 * option WebViews, to typed fields. inflate inflates the layout and passes its root to bind. bind
 * looks up the five views in a fixed order and builds the binding only if all are found; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;
import com.torratro.presentation.exam.question.VertScrollingWebView;

public final class ActivityMathViewTestBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot with its NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The four option fields are all plain WebView, so the constructor call in bind must pass them
   * in A, B, C, D order; a swap would still compile.
   */
  @NonNull
  public final WebView wvOptionA;

  @NonNull
  public final WebView wvOptionB;

  @NonNull
  public final WebView wvOptionC;

  @NonNull
  public final WebView wvOptionD;

  /**
   * Unlike the option views, this field has the VertScrollingWebView type, so the view with id
   * wvQuestion in the layout must be that class, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final VertScrollingWebView wvQuestion;

  private ActivityMathViewTestBinding(@NonNull NestedScrollView rootView,
      @NonNull WebView wvOptionA, @NonNull WebView wvOptionB, @NonNull WebView wvOptionC,
      @NonNull WebView wvOptionD, @NonNull VertScrollingWebView wvQuestion) {
    this.rootView = rootView;
    this.wvOptionA = wvOptionA;
    this.wvOptionB = wvOptionB;
    this.wvOptionC = wvOptionC;
    this.wvOptionD = wvOptionD;
    this.wvQuestion = wvQuestion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMathViewTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMathViewTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent here only supplies LayoutParams for the root; attachment, if requested, happens
    // in the next step and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_math_view_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMathViewTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block means a lookup returned null; control then skips the return and
    // reaches the error path.
    missingId: {
      id = R.id.wvOptionA;
      WebView wvOptionA = ViewBindings.findChildViewById(rootView, id);
      if (wvOptionA == null) {
        break missingId;
      }

      id = R.id.wvOptionB;
      WebView wvOptionB = ViewBindings.findChildViewById(rootView, id);
      if (wvOptionB == null) {
        break missingId;
      }

      id = R.id.wvOptionC;
      WebView wvOptionC = ViewBindings.findChildViewById(rootView, id);
      if (wvOptionC == null) {
        break missingId;
      }

      id = R.id.wvOptionD;
      WebView wvOptionD = ViewBindings.findChildViewById(rootView, id);
      if (wvOptionD == null) {
        break missingId;
      }

      id = R.id.wvQuestion;
      VertScrollingWebView wvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (wvQuestion == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a NestedScrollView.
      return new ActivityMathViewTestBinding((NestedScrollView) rootView, wvOptionA, wvOptionB,
          wvOptionC, wvOptionD, wvQuestion);
    }
    // id still holds the id of the failed lookup; for example, a missing wvOptionC gives a name
    // ending in :id/wvOptionC.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
