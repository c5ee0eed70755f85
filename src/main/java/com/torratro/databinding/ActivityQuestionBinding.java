/*
 * Holds typed references to the views of the activity_question layout, so callers can reach them
 * without doing their own id lookups. Callers get an instance in one of two ways: either inflate
 * overload inflates the layout and passes its root to bind, or they call bind directly on a root
 * they already inflated. bind looks up each required child by id in a fixed order and stops at the
 * first one it cannot find, throwing a NullPointerException that names that id. Only when every
 * lookup succeeds does it call the private constructor. After that the instance just hands out the
 * same view objects, and its coordinatorLayout field is the root itself.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torratro.R;

public final class ActivityQuestionBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts whatever root it receives to
   * CoordinatorLayout, so a layout whose root has another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, so the references stay
   * fixed for the life of the binding. They are the views found in the inflated tree, so changing
   * their state changes those views directly.
   */
  @NonNull
  public final TextView answeredCounterTextView;

  @NonNull
  public final MaterialButton btnSubmitExam;

  @NonNull
  public final ConstraintLayout clExamQuestionContainer;

  @NonNull
  public final ConstraintLayout clExamQuestionTrackerContainer;

  @NonNull
  public final ConstraintLayout clViewResultSummary;

  /**
   * The same object as rootView. bind fills it by casting the root, not by an id lookup, so there
   * is no separate child with this role.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout counterLayout;

  @NonNull
  public final ConstraintLayout durationLayout;

  @NonNull
  public final FloatingActionButton fabLeft;

  @NonNull
  public final FloatingActionButton fabRight;

  /**
   * A ConstraintLayout Guideline only serves as a positioning reference for constraints and draws
   * nothing, but it is still a view in the tree and must be present for bind to succeed.
   */
  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final FrameLayout flFragQuestion;

  @NonNull
  public final LinearLayout incorrectAnswerContainer;

  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final ImageView ivDropDown;

  @NonNull
  public final ImageView ivShowTrackList;

  @NonNull
  public final LinearLayout llCompletionContainer;

  @NonNull
  public final LinearLayout llCorrectAnswerContainer;

  @NonNull
  public final LinearLayout llNegativeMarksContainer;

  @NonNull
  public final LinearLayout meritPositionContainer;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView offlineCounterTextView;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final RecyclerView questionTrackList;

  @NonNull
  public final RecyclerView rvSubjects;

  @NonNull
  public final LinearLayout skippedAnswerContainer;

  /**
   * Typed as plain View, so callers get no widget-specific methods from it without casting.
   */
  @NonNull
  public final View snackbarAnchorView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvCompletionValue;

  @NonNull
  public final TextView tvCorrectValue;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvEmptyQuestion;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvExamResult;

  @NonNull
  public final TextView tvExamSubject;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvIncorrectValue;

  @NonNull
  public final TextView tvMeritValue;

  @NonNull
  public final TextView tvNegativeValue;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvSkippedValue;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTotalMarksObtained;

  @NonNull
  public final ConstraintLayout valuesLayout;

  /**
   * Private, so bind is the only way to create an instance. It stores the references without
   * checking them, so every non-null guarantee comes from bind having tested each lookup before
   * calling here. Many parameters share a type, such as the TextViews; if two arguments in the
   * call are swapped, the code still compiles but binds the wrong views.
   */
  private ActivityQuestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView answeredCounterTextView, @NonNull MaterialButton btnSubmitExam,
      @NonNull ConstraintLayout clExamQuestionContainer,
      @NonNull ConstraintLayout clExamQuestionTrackerContainer,
      @NonNull ConstraintLayout clViewResultSummary,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout counterLayout,
      @NonNull ConstraintLayout durationLayout, @NonNull FloatingActionButton fabLeft,
      @NonNull FloatingActionButton fabRight, @NonNull Guideline firstGuide,
      @NonNull FrameLayout flFragQuestion, @NonNull LinearLayout incorrectAnswerContainer,
      @NonNull ImageView infoImageView, @NonNull ImageView ivDropDown,
      @NonNull ImageView ivShowTrackList, @NonNull LinearLayout llCompletionContainer,
      @NonNull LinearLayout llCorrectAnswerContainer,
      @NonNull LinearLayout llNegativeMarksContainer,
      @NonNull LinearLayout meritPositionContainer, @NonNull MaterialButton nextButton,
      @NonNull TextView offlineCounterTextView, @NonNull MaterialButton previousButton,
      @NonNull RecyclerView questionTrackList, @NonNull RecyclerView rvSubjects,
      @NonNull LinearLayout skippedAnswerContainer, @NonNull View snackbarAnchorView,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView tvCompletionValue,
      @NonNull TextView tvCorrectValue, @NonNull TextView tvDivider,
      @NonNull TextView tvEmptyQuestion, @NonNull TextView tvEndTime,
      @NonNull TextView tvExamResult, @NonNull TextView tvExamSubject,
      @NonNull TextView tvExamTitle, @NonNull TextView tvIncorrectValue,
      @NonNull TextView tvMeritValue, @NonNull TextView tvNegativeValue,
      @NonNull TextView tvOffline, @NonNull TextView tvSkippedValue,
      @NonNull TextView tvStartTime, @NonNull TextView tvTimer,
      @NonNull TextView tvTotalMarksObtained, @NonNull ConstraintLayout valuesLayout) {
    // The @NonNull annotations are not enforced at run time, and nothing here rejects a null.
    this.rootView = rootView;
    this.answeredCounterTextView = answeredCounterTextView;
    this.btnSubmitExam = btnSubmitExam;
    this.clExamQuestionContainer = clExamQuestionContainer;
    this.clExamQuestionTrackerContainer = clExamQuestionTrackerContainer;
    this.clViewResultSummary = clViewResultSummary;
    this.coordinatorLayout = coordinatorLayout;
    this.counterLayout = counterLayout;
    this.durationLayout = durationLayout;
    this.fabLeft = fabLeft;
    this.fabRight = fabRight;
    this.firstGuide = firstGuide;
    this.flFragQuestion = flFragQuestion;
    this.incorrectAnswerContainer = incorrectAnswerContainer;
    this.infoImageView = infoImageView;
    this.ivDropDown = ivDropDown;
    this.ivShowTrackList = ivShowTrackList;
    this.llCompletionContainer = llCompletionContainer;
    this.llCorrectAnswerContainer = llCorrectAnswerContainer;
    this.llNegativeMarksContainer = llNegativeMarksContainer;
    this.meritPositionContainer = meritPositionContainer;
    this.nextButton = nextButton;
    this.offlineCounterTextView = offlineCounterTextView;
    this.previousButton = previousButton;
    this.questionTrackList = questionTrackList;
    this.rvSubjects = rvSubjects;
    this.skippedAnswerContainer = skippedAnswerContainer;
    this.snackbarAnchorView = snackbarAnchorView;
    this.titleLayout = titleLayout;
    this.tvCompletionValue = tvCompletionValue;
    this.tvCorrectValue = tvCorrectValue;
    this.tvDivider = tvDivider;
    this.tvEmptyQuestion = tvEmptyQuestion;
    this.tvEndTime = tvEndTime;
    this.tvExamResult = tvExamResult;
    this.tvExamSubject = tvExamSubject;
    this.tvExamTitle = tvExamTitle;
    this.tvIncorrectValue = tvIncorrectValue;
    this.tvMeritValue = tvMeritValue;
    this.tvNegativeValue = tvNegativeValue;
    this.tvOffline = tvOffline;
    this.tvSkippedValue = tvSkippedValue;
    this.tvStartTime = tvStartTime;
    this.tvTimer = tvTimer;
    this.tvTotalMarksObtained = tvTotalMarksObtained;
    this.valuesLayout = valuesLayout;
  }

  /**
   * Returns the same root on every call. It is typed as CoordinatorLayout rather than plain View,
   * so it can be used where a CoordinatorLayout is expected without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, the inflater creates no
   * LayoutParams from the root's layout attributes.
   */
  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so a given parent only supplies LayoutParams for the
    // root. Attaching is left to addView below, which keeps the returned view the inflated root
    // rather than the parent that LayoutInflater would return when attaching itself.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    // With attachToParent true the parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the fresh tree at once, so a layout that lacks a required id fails right after
    // inflation rather than later on first use.
    return bind(root);
  }

  /**
   * Searches beneath the given root for each id. It throws ClassCastException if the root is not a
   * CoordinatorLayout, or if a found view has a different class than its field. It throws
   * NullPointerException naming the first missing id in lookup order.
   */
  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block used as a forward jump. Any failed lookup breaks out to the exception code
    // below, and the block's only normal exit is the return, so leaving it without returning
    // always means a view was missing. Labels and variables have separate namespaces, which is why
    // the String below can also be called missingId.
    missingId: {
      // Example: if this view is found but btn_submit_exam is not, id holds R.id.btn_submit_exam
      // when the break runs. The message is then "Missing required view with ID: " followed by a
      // name of the form package:id/btn_submit_exam.
      id = R.id.answeredCounterTextView;
      TextView answeredCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (answeredCounterTextView == null) {
        break missingId;
      }

      id = R.id.btn_submit_exam;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but another class throws ClassCastException here instead of being
      // reported as missing.
      MaterialButton btnSubmitExam = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitExam == null) {
        break missingId;
      }

      id = R.id.cl_exam_question_container;
      ConstraintLayout clExamQuestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clExamQuestionContainer == null) {
        break missingId;
      }

      id = R.id.cl_exam_question_tracker_container;
      ConstraintLayout clExamQuestionTrackerContainer = ViewBindings.findChildViewById(rootView, id);
      if (clExamQuestionTrackerContainer == null) {
        break missingId;
      }

      id = R.id.cl_view_result_summary;
      ConstraintLayout clViewResultSummary = ViewBindings.findChildViewById(rootView, id);
      if (clViewResultSummary == null) {
        break missingId;
      }

      // Needs no lookup because this view is the root. The cast runs after the five lookups above,
      // so a missing one of those is reported before a wrong root type.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // Lookups follow field order. That order only decides which id gets reported when several
      // are missing, since the first null ends the search.
      id = R.id.counterLayout;
      LinearLayout counterLayout = ViewBindings.findChildViewById(rootView, id);
      if (counterLayout == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      ConstraintLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.fabLeft;
      FloatingActionButton fabLeft = ViewBindings.findChildViewById(rootView, id);
      if (fabLeft == null) {
        break missingId;
      }

      id = R.id.fabRight;
      FloatingActionButton fabRight = ViewBindings.findChildViewById(rootView, id);
      if (fabRight == null) {
        break missingId;
      }

      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.flFragQuestion;
      FrameLayout flFragQuestion = ViewBindings.findChildViewById(rootView, id);
      if (flFragQuestion == null) {
        break missingId;
      }

      id = R.id.incorrect_answer_container;
      LinearLayout incorrectAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (incorrectAnswerContainer == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.ivDropDown;
      ImageView ivDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropDown == null) {
        break missingId;
      }

      id = R.id.iv_show_track_list;
      ImageView ivShowTrackList = ViewBindings.findChildViewById(rootView, id);
      if (ivShowTrackList == null) {
        break missingId;
      }

      id = R.id.ll_completion_container;
      LinearLayout llCompletionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCompletionContainer == null) {
        break missingId;
      }

      id = R.id.ll_correct_answer_container;
      LinearLayout llCorrectAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCorrectAnswerContainer == null) {
        break missingId;
      }

      id = R.id.ll_negative_marks_container;
      LinearLayout llNegativeMarksContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNegativeMarksContainer == null) {
        break missingId;
      }

      id = R.id.merit_position_container;
      LinearLayout meritPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (meritPositionContainer == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.offlineCounterTextView;
      TextView offlineCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (offlineCounterTextView == null) {
        break missingId;
      }

      id = R.id.previousButton;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.question_track_list;
      RecyclerView questionTrackList = ViewBindings.findChildViewById(rootView, id);
      if (questionTrackList == null) {
        break missingId;
      }

      id = R.id.rvSubjects;
      RecyclerView rvSubjects = ViewBindings.findChildViewById(rootView, id);
      if (rvSubjects == null) {
        break missingId;
      }

      id = R.id.skipped_answer_container;
      LinearLayout skippedAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (skippedAnswerContainer == null) {
        break missingId;
      }

      // Only presence is checked here; any View subclass with this id is accepted.
      id = R.id.snackbarAnchorView;
      View snackbarAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAnchorView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_completion_value;
      TextView tvCompletionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionValue == null) {
        break missingId;
      }

      id = R.id.tv_correct_value;
      TextView tvCorrectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectValue == null) {
        break missingId;
      }

      id = R.id.tvDivider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_empty_question;
      TextView tvEmptyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyQuestion == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_exam_result;
      TextView tvExamResult = ViewBindings.findChildViewById(rootView, id);
      if (tvExamResult == null) {
        break missingId;
      }

      id = R.id.tv_exam_subject;
      TextView tvExamSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvExamSubject == null) {
        break missingId;
      }

      id = R.id.tv_exam_title;
      TextView tvExamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExamTitle == null) {
        break missingId;
      }

      id = R.id.tv_incorrect_value;
      TextView tvIncorrectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIncorrectValue == null) {
        break missingId;
      }

      id = R.id.tv_merit_value;
      TextView tvMeritValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMeritValue == null) {
        break missingId;
      }

      id = R.id.tv_negative_value;
      TextView tvNegativeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNegativeValue == null) {
        break missingId;
      }

      id = R.id.tvOffline;
      TextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tv_skipped_value;
      TextView tvSkippedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSkippedValue == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Every lookup down to the last repeats the same pattern. A new field needs its lookup here
      // and an argument at the matching position in the constructor call below.
      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_total_marks_obtained;
      TextView tvTotalMarksObtained = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMarksObtained == null) {
        break missingId;
      }

      id = R.id.valuesLayout;
      ConstraintLayout valuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (valuesLayout == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The root is cast again for the rootView
      // argument, and coordinatorLayout receives the same object, so both fields refer to one
      // view.
      return new ActivityQuestionBinding((CoordinatorLayout) rootView, answeredCounterTextView,
          btnSubmitExam, clExamQuestionContainer, clExamQuestionTrackerContainer,
          clViewResultSummary, coordinatorLayout, counterLayout, durationLayout, fabLeft, fabRight,
          firstGuide, flFragQuestion, incorrectAnswerContainer, infoImageView, ivDropDown,
          ivShowTrackList, llCompletionContainer, llCorrectAnswerContainer,
          llNegativeMarksContainer, meritPositionContainer, nextButton, offlineCounterTextView,
          previousButton, questionTrackList, rvSubjects,
          skippedAnswerContainer, snackbarAnchorView, titleLayout, tvCompletionValue,
          tvCorrectValue, tvDivider, tvEmptyQuestion, tvEndTime, tvExamResult, tvExamSubject,
          tvExamTitle, tvIncorrectValue, tvMeritValue, tvNegativeValue, tvOffline, tvSkippedValue,
          tvStartTime, tvTimer, tvTotalMarksObtained, valuesLayout);
    }
    // Runs only when a break left the block. getResourceName turns the integer id into its
    // readable resource name, so the message points at the layout entry to fix instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither inflate nor bind declares an exception, and no binding is ever
    // returned for a layout that is only partly matched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
