/*
 * Binds course_fragment, a CoordinatorLayout root containing a course RecyclerView, a ProgressBar,
 * a SwipeRefreshLayout and an empty-state TextView. inflate parses the layout, optionally adds it
 * to a parent, and then calls bind. bind resolves the four children by id in order and constructs
 * the binding only when all of them are present. Unlike the chapter binding, the root is not
 * exposed as a separate public field and is reached only through getRoot.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class CourseFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView courseList;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView tvEmptyCourse;

  private CourseFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView courseList, @NonNull ProgressBar pb,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView tvEmptyCourse) {
    this.rootView = rootView;
    this.courseList = courseList;
    this.pb = pb;
    this.swiperefresh = swiperefresh;
    this.tvEmptyCourse = tvEmptyCourse;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching follows separately and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.course_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first missing view decides the message. For example, if swiperefresh is absent,
    // course_list and pb are found and id is R.id.swiperefresh at the break, so tv_empty_course is
    // never searched.
    missingId: {
      id = R.id.course_list;
      RecyclerView courseList = ViewBindings.findChildViewById(rootView, id);
      if (courseList == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty_course;
      TextView tvEmptyCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCourse == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException instead of the missing-view error.
      return new CourseFragmentBinding((CoordinatorLayout) rootView, courseList, pb, swiperefresh,
          tvEmptyCourse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
