/*
 * Binds the course-subject list layout to typed view references. inflate builds the view tree from
 * the layout resource and hands it to bind. bind casts the root, looks up each required child by
 * ID in a fixed order and passes them all to the private constructor. The finished object only
 * holds final references: the root comes back through getRoot and the children through the public
 * fields.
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

import com.google.android.material.card.MaterialCardView;
import com.torratro.R;

public final class ActivityCourseSubjectListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MaterialCardView courseDetailsCardView;

  @NonNull
  public final ProgressBar pbLoadingSubjects;

  @NonNull
  public final RecyclerView subjectList;

  @NonNull
  public final TextView tvCourse;

  @NonNull
  public final TextView tvCourseDetails;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvEmptySubjects;

  private ActivityCourseSubjectListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull MaterialCardView courseDetailsCardView,
      @NonNull ProgressBar pbLoadingSubjects, @NonNull RecyclerView subjectList,
      @NonNull TextView tvCourse, @NonNull TextView tvCourseDetails, @NonNull TextView tvCourseName,
      @NonNull TextView tvEmptySubjects) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.courseDetailsCardView = courseDetailsCardView;
    this.pbLoadingSubjects = pbLoadingSubjects;
    this.subjectList = subjectList;
    this.tvCourse = tvCourse;
    this.tvCourseDetails = tvCourseDetails;
    this.tvCourseName = tvCourseName;
    this.tvEmptySubjects = tvEmptySubjects;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseSubjectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the inflater has no container to derive the
    // root's layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseSubjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the parent
    // only supplies layout parameters. Attaching is done by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_course_subject_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseSubjectListBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, on a break, it names the view that was not found; the
    // first missing view ends the search.
    int id;
    missingId: {
      // If the layout's root is not a CoordinatorLayout, this cast throws ClassCastException
      // before any child lookup runs.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.courseDetailsCardView;
      MaterialCardView courseDetailsCardView = ViewBindings.findChildViewById(rootView, R.id.courseDetailsCardView);
      if (courseDetailsCardView == null) {
        break missingId;
      }

      id = R.id.pb_loading_subjects;
      ProgressBar pbLoadingSubjects = ViewBindings.findChildViewById(rootView, R.id.pb_loading_subjects);
      if (pbLoadingSubjects == null) {
        break missingId;
      }

      id = R.id.subject_list;
      RecyclerView subjectList = ViewBindings.findChildViewById(rootView, R.id.subject_list);
      if (subjectList == null) {
        break missingId;
      }

      id = R.id.tv_course;
      TextView tvCourse = ViewBindings.findChildViewById(rootView, R.id.tv_course);
      if (tvCourse == null) {
        break missingId;
      }

      id = R.id.tv_course_details;
      TextView tvCourseDetails = ViewBindings.findChildViewById(rootView, R.id.tv_course_details);
      if (tvCourseDetails == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, R.id.tv_course_name);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_empty_subjects;
      TextView tvEmptySubjects = ViewBindings.findChildViewById(rootView, R.id.tv_empty_subjects);
      if (tvEmptySubjects == null) {
        break missingId;
      }

      return new ActivityCourseSubjectListBinding((CoordinatorLayout) rootView, coordinatorLayout,
          courseDetailsCardView, pbLoadingSubjects, subjectList, tvCourse, tvCourseDetails,
          tvCourseName, tvEmptySubjects);
    }
    // Reached only through a break. It turns the remembered ID into its resource name for the
    // message: if tv_course is absent, that name is reported and the three views after it are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
