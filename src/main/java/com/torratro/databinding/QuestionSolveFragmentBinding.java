/*
 * Binds the question_solve_fragment layout: the root CoordinatorLayout plus a progress bar, a
 * RecyclerView and an empty-state text view, each looked up once by ID. Both inflate methods build
 * the tree and delegate to bind. bind throws a NullPointerException naming the first ID it cannot
 * find.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class QuestionSolveFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView questionSolveList;

  @NonNull
  public final TextView tvEmptyQuestionSolve;

  private QuestionSolveFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ProgressBar pb,
      @NonNull RecyclerView questionSolveList, @NonNull TextView tvEmptyQuestionSolve) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.pb = pb;
    this.questionSolveList = questionSolveList;
    this.tvEmptyQuestionSolve = tvEmptyQuestionSolve;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionSolveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionSolveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root instead of parent; attaching happens by hand only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.question_solve_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionSolveFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of the wrong class fails with a
      // ClassCastException before any ID is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // The order pb, question_solve_list, tv_empty_question_solve decides which ID is reported
      // when more than one is absent.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.question_solve_list;
      RecyclerView questionSolveList = ViewBindings.findChildViewById(rootView, id);
      if (questionSolveList == null) {
        break missingId;
      }

      id = R.id.tv_empty_question_solve;
      TextView tvEmptyQuestionSolve = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyQuestionSolve == null) {
        break missingId;
      }

      return new QuestionSolveFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout, pb,
          questionSolveList, tvEmptyQuestionSolve);
    }
    // For example, if pb is found but question_solve_list is not, id still holds
    // R.id.question_solve_list, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
