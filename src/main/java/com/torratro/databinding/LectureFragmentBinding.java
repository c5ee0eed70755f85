/*
 * Wraps the lecture_fragment layout so callers reach its CoordinatorLayout root, RecyclerView,
 * ProgressBar and TextView through typed final fields instead of repeated id lookups. Both inflate
 * overloads end in bind. bind casts the root, finds each required child by id, and then either
 * builds the binding or throws naming the first id it could not find. A binding never changes
 * after construction; each field keeps the view found at bind time.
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

public final class LectureFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same object as rootView, since bind casts the root itself rather than searching for
   * a child with this id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView lectureList;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvEmptyLecture;

  private LectureFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView lectureList,
      @NonNull ProgressBar pb, @NonNull TextView tvEmptyLecture) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.lectureList = lectureList;
    this.pb = pb;
    this.tvEmptyLecture = tvEmptyLecture;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static LectureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LectureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater uses parent only for layout
    // params and returns the layout's own root; addView below then does the attaching.
    View root = inflater.inflate(R.layout.lecture_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LectureFragmentBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the layout's root is not a
      // CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.lecture_list;
      RecyclerView lectureList = ViewBindings.findChildViewById(rootView, id);
      if (lectureList == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tv_empty_lecture;
      TextView tvEmptyLecture = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLecture == null) {
        break missingId;
      }

      return new LectureFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout,
          lectureList, pb, tvEmptyLecture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
