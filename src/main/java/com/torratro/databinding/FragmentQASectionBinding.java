package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * Holds the views of the Q&A section layout, each looked up once in bind so callers
 * never search the tree themselves. Every field is final and non-null: a binding either has
 * all of them or is never built.
 */
public final class FragmentQASectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvSearch;

  @NonNull
  public final Button btnAskQuestion;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvQuestions;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvSelectCourse;

  /**
   * Private so every instance comes from bind, which has already checked each view for null.
   */
  private FragmentQASectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView actvSearch, @NonNull Button btnAskQuestion,
      @NonNull ImageView ivFilter, @NonNull ProgressBar pb,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvQuestions,
      @NonNull TextView tvCourseName, @NonNull TextView tvSelectCourse) {
    this.rootView = rootView;
    this.actvSearch = actvSearch;
    this.btnAskQuestion = btnAskQuestion;
    this.ivFilter = ivFilter;
    this.pb = pb;
    this.refreshLayout = refreshLayout;
    this.rvQuestions = rvQuestions;
    this.tvCourseName = tvCourseName;
    this.tvSelectCourse = tvSelectCourse;
  }

  /**
   * Returns the exact view bind was given, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQASectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, since
    // there is no parent to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQASectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, even when attaching is wanted, so bind runs on the
    // same tree either way. With attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_q_a_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQASectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing lookup; only a
    // full set of views reaches the return.
    missingId: {
      // Lookups run in field order, so when several views are missing the one reported is the
      // first in this order.
      id = R.id.actvSearch;
      AutoCompleteTextView actvSearch = ViewBindings.findChildViewById(rootView, id);
      if (actvSearch == null) {
        break missingId;
      }

      id = R.id.btnAskQuestion;
      Button btnAskQuestion = ViewBindings.findChildViewById(rootView, id);
      if (btnAskQuestion == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      // R.id.pb is an app-wide constant shared by name with other layouts; the search is confined
      // to this rootView.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // If the view with this id is not a SwipeRefreshLayout, the implicit cast at assignment
      // throws ClassCastException instead of breaking out.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvQuestions;
      RecyclerView rvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestions == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tvSelectCourse;
      TextView tvSelectCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCourse == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds and throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentQASectionBinding((ConstraintLayout) rootView, actvSearch, btnAskQuestion,
          ivFilter, pb, refreshLayout, rvQuestions, tvCourseName, tvSelectCourse);
    }
    // Reached only through a break, so id is always the missing view; its resource name makes the
    // message point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
