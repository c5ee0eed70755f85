/*
 * Holds references to the views of the exam_fragment layout that are listed as fields, so callers
 * reach them through fields instead of repeated lookups. Either inflate method inflates the layout
 * and hands the root to bind. bind looks up each required view beneath that root and stops at the
 * first one it cannot find, throwing with that view's resource name. If every view is found, bind
 * passes them all to the private constructor. The result keeps the root as a CoordinatorLayout,
 * returned by getRoot, and its fields are final, so each binding stays tied to one inflated tree.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * Instances come only from bind, since the constructor is private, and every public field is
 * non-null once bind returns.
 */
public final class ExamFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to CoordinatorLayout, so a tree
   * with another root type fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnStartNow;

  /**
   * bind does not look this view up among the children: it assigns the root view itself here, so
   * this field and getRoot() return the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView examList;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivInstruction0;

  /**
   * Declared as plain View rather than a widget subtype, so callers get only View methods such as
   * visibility unless they cast.
   */
  @NonNull
  public final View ivInstruction0S;

  @NonNull
  public final ImageView ivInstruction1;

  @NonNull
  public final View ivInstruction1S;

  @NonNull
  public final ImageView ivInstruction2;

  @NonNull
  public final View ivInstruction2S;

  @NonNull
  public final AppCompatButton live;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final AppCompatButton practice;

  @NonNull
  public final RecyclerView rvCompulsory;

  @NonNull
  public final RecyclerView rvCompulsoryOptional;

  @NonNull
  public final RecyclerView rvOptional;

  @NonNull
  public final RelativeLayout spContainer;

  @NonNull
  public final Spinner spExamSubject;

  @NonNull
  public final Spinner spExamTime;

  @NonNull
  public final RelativeLayout spTimeContainer;

  @NonNull
  public final ConstraintLayout subjectSelectionLayout;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tvEmptyExam;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvInstruction0;

  @NonNull
  public final TextView tvInstruction1;

  @NonNull
  public final TextView tvInstruction2;

  @NonNull
  public final TextView tvNoLiveExam;

  @NonNull
  public final TextView txtCompulsoryAndOptional;

  @NonNull
  public final TextView txtCompulsorySubjects;

  @NonNull
  public final TextView txtOptional;

  /**
   * Stores views that bind has already found and checks nothing itself, so it depends on bind
   * passing non-null views in exactly this parameter order.
   */
  private ExamFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnStartNow,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView examList,
      @NonNull ImageView ivExit, @NonNull ImageView ivInstruction0, @NonNull View ivInstruction0S,
      @NonNull ImageView ivInstruction1, @NonNull View ivInstruction1S,
      @NonNull ImageView ivInstruction2, @NonNull View ivInstruction2S,
      @NonNull AppCompatButton live, @NonNull ProgressBar pb, @NonNull AppCompatButton practice,
      @NonNull RecyclerView rvCompulsory, @NonNull RecyclerView rvCompulsoryOptional,
      @NonNull RecyclerView rvOptional, @NonNull RelativeLayout spContainer,
      @NonNull Spinner spExamSubject, @NonNull Spinner spExamTime,
      @NonNull RelativeLayout spTimeContainer, @NonNull ConstraintLayout subjectSelectionLayout,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull LinearLayout tabContainer,
      @NonNull TextView tvEmptyExam, @NonNull TextView tvInstruction,
      @NonNull TextView tvInstruction0, @NonNull TextView tvInstruction1,
      @NonNull TextView tvInstruction2, @NonNull TextView tvNoLiveExam,
      @NonNull TextView txtCompulsoryAndOptional, @NonNull TextView txtCompulsorySubjects,
      @NonNull TextView txtOptional) {
    this.rootView = rootView;
    this.btnStartNow = btnStartNow;
    this.coordinatorLayout = coordinatorLayout;
    this.examList = examList;
    this.ivExit = ivExit;
    this.ivInstruction0 = ivInstruction0;
    this.ivInstruction0S = ivInstruction0S;
    this.ivInstruction1 = ivInstruction1;
    this.ivInstruction1S = ivInstruction1S;
    this.ivInstruction2 = ivInstruction2;
    this.ivInstruction2S = ivInstruction2S;
    this.live = live;
    this.pb = pb;
    this.practice = practice;
    this.rvCompulsory = rvCompulsory;
    this.rvCompulsoryOptional = rvCompulsoryOptional;
    this.rvOptional = rvOptional;
    this.spContainer = spContainer;
    this.spExamSubject = spExamSubject;
    this.spExamTime = spExamTime;
    this.spTimeContainer = spTimeContainer;
    this.subjectSelectionLayout = subjectSelectionLayout;
    this.swiperefresh = swiperefresh;
    this.tabContainer = tabContainer;
    this.tvEmptyExam = tvEmptyExam;
    this.tvInstruction = tvInstruction;
    this.tvInstruction0 = tvInstruction0;
    this.tvInstruction1 = tvInstruction1;
    this.tvInstruction2 = tvInstruction2;
    this.tvNoLiveExam = tvNoLiveExam;
    this.txtCompulsoryAndOptional = txtCompulsoryAndOptional;
    this.txtCompulsorySubjects = txtCompulsorySubjects;
    this.txtOptional = txtOptional;
  }

  /**
   * Returns the same view that bind received, which the coordinatorLayout field also holds.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root is not attached and its XML layout parameters
   * are not resolved against any container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static ExamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // that parent, while leaving the attach decision to the check below.
    View root = inflater.inflate(R.layout.exam_fragment, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // attaching happens before bind, so a failed bind still leaves the view inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups happen in bind, so inflating and binding a tree created elsewhere share one
    // failure path for a missing id.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches exam_fragment, such as one inflated elsewhere; the root
   * must be a CoordinatorLayout and each of the 31 looked-up ids must resolve beneath it.
   */
  @NonNull
  public static ExamFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block replaces a chain of nested ifs: break jumps past the return to the
    // exception code, carrying the id that was assigned just before the failed lookup.
    missingId: {
      id = R.id.btnStartNow;
      // findChildViewById searches beneath rootView and takes its return type from the assignment,
      // so a view with this id but a different class fails with ClassCastException here instead of
      // being reported as missing.
      Button btnStartNow = ViewBindings.findChildViewById(rootView, id);
      if (btnStartNow == null) {
        break missingId;
      }

      // This cast comes after the first lookup, so a tree that lacks btnStartNow reports that id
      // even when its root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.exam_list;
      RecyclerView examList = ViewBindings.findChildViewById(rootView, id);
      if (examList == null) {
        break missingId;
      }

      id = R.id.ivExit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.ivInstruction0;
      ImageView ivInstruction0 = ViewBindings.findChildViewById(rootView, id);
      if (ivInstruction0 == null) {
        break missingId;
      }

      id = R.id.ivInstruction0S;
      // Looked up as plain View, so a widget of any type with this id is accepted.
      View ivInstruction0S = ViewBindings.findChildViewById(rootView, id);
      if (ivInstruction0S == null) {
        break missingId;
      }

      id = R.id.ivInstruction1;
      ImageView ivInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (ivInstruction1 == null) {
        break missingId;
      }

      id = R.id.ivInstruction1S;
      View ivInstruction1S = ViewBindings.findChildViewById(rootView, id);
      if (ivInstruction1S == null) {
        break missingId;
      }

      id = R.id.ivInstruction2;
      ImageView ivInstruction2 = ViewBindings.findChildViewById(rootView, id);
      if (ivInstruction2 == null) {
        break missingId;
      }

      id = R.id.ivInstruction2S;
      View ivInstruction2S = ViewBindings.findChildViewById(rootView, id);
      if (ivInstruction2S == null) {
        break missingId;
      }

      id = R.id.live;
      AppCompatButton live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      // Resolved only within this rootView, so the same R.id.pb used by
      // FragmentEditCommentBinding's layout does not interfere.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.practice;
      AppCompatButton practice = ViewBindings.findChildViewById(rootView, id);
      if (practice == null) {
        break missingId;
      }

      id = R.id.rvCompulsory;
      RecyclerView rvCompulsory = ViewBindings.findChildViewById(rootView, id);
      if (rvCompulsory == null) {
        break missingId;
      }

      id = R.id.rvCompulsoryOptional;
      RecyclerView rvCompulsoryOptional = ViewBindings.findChildViewById(rootView, id);
      if (rvCompulsoryOptional == null) {
        break missingId;
      }

      id = R.id.rvOptional;
      RecyclerView rvOptional = ViewBindings.findChildViewById(rootView, id);
      if (rvOptional == null) {
        break missingId;
      }

      id = R.id.sp_container;
      RelativeLayout spContainer = ViewBindings.findChildViewById(rootView, id);
      if (spContainer == null) {
        break missingId;
      }

      id = R.id.sp_exam_subject;
      Spinner spExamSubject = ViewBindings.findChildViewById(rootView, id);
      if (spExamSubject == null) {
        break missingId;
      }

      id = R.id.sp_exam_time;
      Spinner spExamTime = ViewBindings.findChildViewById(rootView, id);
      if (spExamTime == null) {
        break missingId;
      }

      id = R.id.sp_time_container;
      RelativeLayout spTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (spTimeContainer == null) {
        break missingId;
      }

      id = R.id.subjectSelectionLayout;
      ConstraintLayout subjectSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectSelectionLayout == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty_exam;
      TextView tvEmptyExam = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyExam == null) {
        break missingId;
      }

      id = R.id.tvInstruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tvInstruction0;
      TextView tvInstruction0 = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction0 == null) {
        break missingId;
      }

      id = R.id.tvInstruction1;
      TextView tvInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction1 == null) {
        break missingId;
      }

      id = R.id.tvInstruction2;
      TextView tvInstruction2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction2 == null) {
        break missingId;
      }

      id = R.id.tvNoLiveExam;
      TextView tvNoLiveExam = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLiveExam == null) {
        break missingId;
      }

      id = R.id.txtCompulsoryAndOptional;
      TextView txtCompulsoryAndOptional = ViewBindings.findChildViewById(rootView, id);
      if (txtCompulsoryAndOptional == null) {
        break missingId;
      }

      id = R.id.txtCompulsorySubjects;
      TextView txtCompulsorySubjects = ViewBindings.findChildViewById(rootView, id);
      if (txtCompulsorySubjects == null) {
        break missingId;
      }

      id = R.id.txtOptional;
      TextView txtOptional = ViewBindings.findChildViewById(rootView, id);
      if (txtOptional == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeed; the root is cast again for the rootView
      // argument, the same object already held in coordinatorLayout.
      return new ExamFragmentBinding((CoordinatorLayout) rootView, btnStartNow, coordinatorLayout,
          examList, ivExit, ivInstruction0, ivInstruction0S, ivInstruction1, ivInstruction1S,
          ivInstruction2, ivInstruction2S, live, pb, practice, rvCompulsory, rvCompulsoryOptional,
          rvOptional, spContainer, spExamSubject, spExamTime, spTimeContainer, subjectSelectionLayout,
          swiperefresh, tabContainer, tvEmptyExam, tvInstruction, tvInstruction0, tvInstruction1,
          tvInstruction2, tvNoLiveExam, txtCompulsoryAndOptional, txtCompulsorySubjects,
          txtOptional);
    }
    // Turns the numeric id into its full resource name. For example, if every view up to
    // tvInstruction0 is found but tvInstruction1 is absent, id still holds R.id.tvInstruction1 and
    // the message ends with id/tvInstruction1.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; the ids after it are never looked up, so adding one
    // missing view may expose the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
