/*
 * Wraps the pop_select_course layout, whose ConstraintLayout root holds two Buttons, three
 * ImageViews, two Spinners, one TextView, three RelativeLayouts, a LinearLayout and a
 * LinearLayoutCompat, and exposes each as a typed final field. inflate builds the tree and passes
 * it to bind, and bind can also be called directly on an existing tree. bind looks up thirteen
 * children by id in a fixed order and builds the binding only when every one is found. Otherwise
 * it throws with the name of the first missing id.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class PopSelectCourseBinding implements ViewBinding {
  /**
   * The only reference to the root; there is no public field for it, so callers reach it through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final ImageView ivChapterDD;

  @NonNull
  public final ImageView ivCourseDD;

  @NonNull
  public final ImageView ivSubjectDD;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayoutCompat llButtons;

  @NonNull
  public final Spinner spChapter;

  @NonNull
  public final RelativeLayout spChapterLL;

  /**
   * Declared as a TextView while spChapter and spSubject are Spinners, so code using this field
   * gets TextView methods only. Any TextView subclass placed under this id in the layout still
   * binds.
   */
  @NonNull
  public final TextView spCourse;

  @NonNull
  public final RelativeLayout spCourseLL;

  @NonNull
  public final Spinner spSubject;

  @NonNull
  public final RelativeLayout spSubjectLL;

  private PopSelectCourseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnSearch, @NonNull ImageView ivChapterDD, @NonNull ImageView ivCourseDD,
      @NonNull ImageView ivSubjectDD, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayoutCompat llButtons, @NonNull Spinner spChapter,
      @NonNull RelativeLayout spChapterLL, @NonNull TextView spCourse,
      @NonNull RelativeLayout spCourseLL, @NonNull Spinner spSubject,
      @NonNull RelativeLayout spSubjectLL) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSearch = btnSearch;
    this.ivChapterDD = ivChapterDD;
    this.ivCourseDD = ivCourseDD;
    this.ivSubjectDD = ivSubjectDD;
    this.linearLayout3 = linearLayout3;
    this.llButtons = llButtons;
    this.spChapter = spChapter;
    this.spChapterLL = spChapterLL;
    this.spCourse = spCourse;
    this.spCourseLL = spCourseLL;
    this.spSubject = spSubject;
    this.spSubjectLL = spSubjectLL;
  }

  /**
   * Narrows the View return of the ViewBinding interface to ConstraintLayout, so callers need no
   * cast to use layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSelectCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSelectCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's root rather than
    // parent; attaching happens through addView, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_select_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSelectCourseBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view leaves the block with its id for the error below.
    int id;
    missingId: {
      // No root cast precedes the lookups here. A root that is not a ConstraintLayout is only
      // detected at the cast in the return below, after all thirteen lookups succeed.
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.ivChapterDD;
      ImageView ivChapterDD = ViewBindings.findChildViewById(rootView, id);
      if (ivChapterDD == null) {
        break missingId;
      }

      id = R.id.ivCourseDD;
      ImageView ivCourseDD = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseDD == null) {
        break missingId;
      }

      id = R.id.ivSubjectDD;
      ImageView ivSubjectDD = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectDD == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.llButtons;
      // The variable's type decides the cast applied to the found view. If the view under
      // llButtons is not a LinearLayoutCompat, assignment throws ClassCastException instead of
      // yielding null.
      LinearLayoutCompat llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.spChapter;
      Spinner spChapter = ViewBindings.findChildViewById(rootView, id);
      if (spChapter == null) {
        break missingId;
      }

      id = R.id.spChapterLL;
      RelativeLayout spChapterLL = ViewBindings.findChildViewById(rootView, id);
      if (spChapterLL == null) {
        break missingId;
      }

      id = R.id.spCourse;
      TextView spCourse = ViewBindings.findChildViewById(rootView, id);
      if (spCourse == null) {
        break missingId;
      }

      id = R.id.spCourseLL;
      RelativeLayout spCourseLL = ViewBindings.findChildViewById(rootView, id);
      if (spCourseLL == null) {
        break missingId;
      }

      id = R.id.spSubject;
      Spinner spSubject = ViewBindings.findChildViewById(rootView, id);
      if (spSubject == null) {
        break missingId;
      }

      id = R.id.spSubjectLL;
      RelativeLayout spSubjectLL = ViewBindings.findChildViewById(rootView, id);
      if (spSubjectLL == null) {
        break missingId;
      }

      // Reached only with every lookup non-null, which keeps the @NonNull annotations on all
      // fields true.
      return new PopSelectCourseBinding((ConstraintLayout) rootView, btnClose, btnSearch,
          ivChapterDD, ivCourseDD, ivSubjectDD, linearLayout3, llButtons, spChapter, spChapterLL,
          spCourse, spCourseLL, spSubject, spSubjectLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without spSubjectLL ends here after the first twelve lookups succeed,
    // with a message carrying that entry's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
