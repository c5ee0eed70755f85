/*
 * Gives typed access to the views of the question_details_fragment layout, so callers use fields
 * instead of repeated ID lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up each child by ID in a fixed order and passes every view it finds to the private
 * constructor. It stops at the first lookup that returns null and throws a NullPointerException
 * naming that ID. Once built, the object exposes only its final fields and the root through
 * getRoot, and it keeps no other state.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;
import com.torratro.presentation.exam.question.VertScrollingWebView;

/**
 * Instances come only from bind, because the constructor is private. Inflating twice gives two
 * objects over separate view trees, but calling bind twice on the same root gives two objects that
 * share the same views.
 */
public final class QuestionDetailsFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind passes the same cast root here and as
   * coordinatorLayout, so both refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and filled from a lookup that bind has checked for null, so each
   * one stays non-null for the life of the binding.
   */
  @NonNull
  public final Button btnSubmitCheckboxAnswer;

  @NonNull
  public final Button btnSubmitTextAnswer;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Not looked up by ID: bind sets this to the root itself, so this field and getRoot() return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * ConstraintLayout guidelines are not drawn, but bind still requires them like any other view,
   * so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final EditText etParagraph;

  @NonNull
  public final HorizontalScrollView hsvImageQuestion;

  @NonNull
  public final ScrollView hsvMultipleChoice;

  @NonNull
  public final LinearLayout llImageQuestion;

  @NonNull
  public final LinearLayout llMcqExplanation;

  @NonNull
  public final LinearLayout llMultipleChoice;

  @NonNull
  public final LinearLayout llParagraphExplanation;

  @NonNull
  public final LinearLayout llTextFileAnswers;

  @NonNull
  public final LinearLayout llUploads;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final ScrollView svMcqExplanation;

  @NonNull
  public final ScrollView svParagraphExplanation;

  @NonNull
  public final ScrollView svTextFileAnswers;

  @NonNull
  public final ScrollView svUploads;

  @NonNull
  public final TextView tvEmptyCourse;

  @NonNull
  public final TextView tvMcqExplanation;

  @NonNull
  public final TextView tvMcqExplanationTitle;

  @NonNull
  public final TextView tvParagraphExplanation;

  @NonNull
  public final TextView tvParagraphExplanationTitle;

  @NonNull
  public final TextView tvParagraphNote;

  @NonNull
  public final TextView tvParagraphNoteTitle;

  @NonNull
  public final TextView tvQuestionPoint;

  @NonNull
  public final TextView tvQuestionPointTitle;

  @NonNull
  public final TextView tvTextAnswer;

  @NonNull
  public final TextView tvTextQuestion;

  @NonNull
  public final TextView txtSubjectWiseCount;

  /**
   * VertScrollingWebView is this project's own view class; the layout must declare that class for
   * these IDs, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final VertScrollingWebView wvMcqExplanation;

  @NonNull
  public final VertScrollingWebView wvParagraphExplanation;

  @NonNull
  public final VertScrollingWebView wvQuestion;

  /**
   * Stores the references without checks and relies on bind having rejected nulls. Many parameters
   * share a type, such as the ten TextViews, so swapping two arguments in the call inside bind
   * would still compile and silently wire views to the wrong fields.
   */
  private QuestionDetailsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnSubmitCheckboxAnswer, @NonNull Button btnSubmitTextAnswer,
      @NonNull Button btnUpload, @NonNull ConstraintLayout constraintLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Guideline endGuide,
      @NonNull EditText etParagraph, @NonNull HorizontalScrollView hsvImageQuestion,
      @NonNull ScrollView hsvMultipleChoice, @NonNull LinearLayout llImageQuestion,
      @NonNull LinearLayout llMcqExplanation, @NonNull LinearLayout llMultipleChoice,
      @NonNull LinearLayout llParagraphExplanation, @NonNull LinearLayout llTextFileAnswers,
      @NonNull LinearLayout llUploads, @NonNull NestedScrollView nestedScrollView,
      @NonNull Guideline startGuide, @NonNull ScrollView svMcqExplanation,
      @NonNull ScrollView svParagraphExplanation, @NonNull ScrollView svTextFileAnswers,
      @NonNull ScrollView svUploads, @NonNull TextView tvEmptyCourse,
      @NonNull TextView tvMcqExplanation, @NonNull TextView tvMcqExplanationTitle,
      @NonNull TextView tvParagraphExplanation, @NonNull TextView tvParagraphExplanationTitle,
      @NonNull TextView tvParagraphNote, @NonNull TextView tvParagraphNoteTitle,
      @NonNull TextView tvQuestionPoint, @NonNull TextView tvQuestionPointTitle,
      @NonNull TextView tvTextAnswer, @NonNull TextView tvTextQuestion,
      @NonNull TextView txtSubjectWiseCount, @NonNull VertScrollingWebView wvMcqExplanation,
      @NonNull VertScrollingWebView wvParagraphExplanation,
      @NonNull VertScrollingWebView wvQuestion) {
    this.rootView = rootView;
    this.btnSubmitCheckboxAnswer = btnSubmitCheckboxAnswer;
    this.btnSubmitTextAnswer = btnSubmitTextAnswer;
    this.btnUpload = btnUpload;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.endGuide = endGuide;
    this.etParagraph = etParagraph;
    this.hsvImageQuestion = hsvImageQuestion;
    this.hsvMultipleChoice = hsvMultipleChoice;
    this.llImageQuestion = llImageQuestion;
    this.llMcqExplanation = llMcqExplanation;
    this.llMultipleChoice = llMultipleChoice;
    this.llParagraphExplanation = llParagraphExplanation;
    this.llTextFileAnswers = llTextFileAnswers;
    this.llUploads = llUploads;
    this.nestedScrollView = nestedScrollView;
    this.startGuide = startGuide;
    this.svMcqExplanation = svMcqExplanation;
    this.svParagraphExplanation = svParagraphExplanation;
    this.svTextFileAnswers = svTextFileAnswers;
    this.svUploads = svUploads;
    this.tvEmptyCourse = tvEmptyCourse;
    this.tvMcqExplanation = tvMcqExplanation;
    this.tvMcqExplanationTitle = tvMcqExplanationTitle;
    this.tvParagraphExplanation = tvParagraphExplanation;
    this.tvParagraphExplanationTitle = tvParagraphExplanationTitle;
    this.tvParagraphNote = tvParagraphNote;
    this.tvParagraphNoteTitle = tvParagraphNoteTitle;
    this.tvQuestionPoint = tvQuestionPoint;
    this.tvQuestionPointTitle = tvQuestionPointTitle;
    this.tvTextAnswer = tvTextAnswer;
    this.tvTextQuestion = tvTextQuestion;
    this.txtSubjectWiseCount = txtSubjectWiseCount;
    this.wvMcqExplanation = wvMcqExplanation;
    this.wvParagraphExplanation = wvParagraphExplanation;
    this.wvQuestion = wvQuestion;
  }

  /**
   * Declares the CoordinatorLayout return type, so code that needs the root as its concrete type
   * can use it without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and its layout_
   * attributes have no effect until it is added somewhere.
   */
  @NonNull
  public static QuestionDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it. When parent is given, LayoutInflater uses it to build the root's LayoutParams even when
   * the root is not attached.
   */
  @NonNull
  public static QuestionDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new layout root rather than parent, which is the
    // view bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.question_details_fragment, parent, false);
    if (attachToParent) {
      // addView places the root after any children the parent already has.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a CoordinatorLayout whose descendants carry every ID below.
   * Only a null lookup leads to the NullPointerException path; a view found with the wrong class
   * fails at its assignment with a ClassCastException.
   */
  @NonNull
  public static QuestionDetailsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed check breaks out of this labeled block and skips the return. Control then
    // reaches the throw with id still holding the ID whose lookup failed.
    missingId: {
      // The lookups run in this fixed order, so when several views are absent, only the first one
      // in this sequence is reported.
      id = R.id.btn_submit_checkbox_answer;
      // findChildViewById returns a generic type that is inferred from the variable, so the cast
      // to Button happens here, at the assignment.
      Button btnSubmitCheckboxAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitCheckboxAnswer == null) {
        break missingId;
      }

      id = R.id.btn_submit_text_answer;
      Button btnSubmitTextAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitTextAnswer == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root is cast only after four lookups have passed, so a root that is not a
      // CoordinatorLayout throws a ClassCastException only if those four views were found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.et_paragraph;
      EditText etParagraph = ViewBindings.findChildViewById(rootView, id);
      if (etParagraph == null) {
        break missingId;
      }

      id = R.id.hsv_image_question;
      HorizontalScrollView hsvImageQuestion = ViewBindings.findChildViewById(rootView, id);
      if (hsvImageQuestion == null) {
        break missingId;
      }

      id = R.id.hsv_multiple_choice;
      ScrollView hsvMultipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (hsvMultipleChoice == null) {
        break missingId;
      }

      id = R.id.ll_image_question;
      LinearLayout llImageQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llImageQuestion == null) {
        break missingId;
      }

      id = R.id.ll_mcq_explanation;
      LinearLayout llMcqExplanation = ViewBindings.findChildViewById(rootView, id);
      if (llMcqExplanation == null) {
        break missingId;
      }

      id = R.id.ll_multiple_choice;
      LinearLayout llMultipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleChoice == null) {
        break missingId;
      }

      id = R.id.ll_paragraph_explanation;
      LinearLayout llParagraphExplanation = ViewBindings.findChildViewById(rootView, id);
      if (llParagraphExplanation == null) {
        break missingId;
      }

      id = R.id.ll_text_file_answers;
      LinearLayout llTextFileAnswers = ViewBindings.findChildViewById(rootView, id);
      if (llTextFileAnswers == null) {
        break missingId;
      }

      id = R.id.ll_uploads;
      LinearLayout llUploads = ViewBindings.findChildViewById(rootView, id);
      if (llUploads == null) {
        break missingId;
      }

      // NestedScrollView comes from androidx.core and is a separate class from the ScrollView
      // fields, so the layout must use that exact class here.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.sv_mcq_explanation;
      ScrollView svMcqExplanation = ViewBindings.findChildViewById(rootView, id);
      if (svMcqExplanation == null) {
        break missingId;
      }

      id = R.id.sv_paragraph_explanation;
      ScrollView svParagraphExplanation = ViewBindings.findChildViewById(rootView, id);
      if (svParagraphExplanation == null) {
        break missingId;
      }

      id = R.id.sv_text_file_answers;
      ScrollView svTextFileAnswers = ViewBindings.findChildViewById(rootView, id);
      if (svTextFileAnswers == null) {
        break missingId;
      }

      id = R.id.sv_uploads;
      ScrollView svUploads = ViewBindings.findChildViewById(rootView, id);
      if (svUploads == null) {
        break missingId;
      }

      id = R.id.tv_empty_course;
      TextView tvEmptyCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCourse == null) {
        break missingId;
      }

      id = R.id.tv_mcq_explanation;
      TextView tvMcqExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvMcqExplanation == null) {
        break missingId;
      }

      id = R.id.tv_mcq_explanation_title;
      TextView tvMcqExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMcqExplanationTitle == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_explanation;
      TextView tvParagraphExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphExplanation == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_explanation_title;
      TextView tvParagraphExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphExplanationTitle == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_note;
      TextView tvParagraphNote = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphNote == null) {
        break missingId;
      }

      id = R.id.tv_paragraph_note_title;
      TextView tvParagraphNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraphNoteTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_point;
      TextView tvQuestionPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionPoint == null) {
        break missingId;
      }

      id = R.id.tv_question_point_title;
      TextView tvQuestionPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionPointTitle == null) {
        break missingId;
      }

      id = R.id.tv_text_answer;
      TextView tvTextAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTextAnswer == null) {
        break missingId;
      }

      id = R.id.tv_text_question;
      TextView tvTextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTextQuestion == null) {
        break missingId;
      }

      // R.id names mirror the XML ids exactly, so mixed spellings such as txtSubjectWiseCount and
      // wvQuestion must be kept in step with the layout file when either side is renamed.
      id = R.id.txtSubjectWiseCount;
      TextView txtSubjectWiseCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSubjectWiseCount == null) {
        break missingId;
      }

      id = R.id.wv_mcq_explanation;
      VertScrollingWebView wvMcqExplanation = ViewBindings.findChildViewById(rootView, id);
      if (wvMcqExplanation == null) {
        break missingId;
      }

      id = R.id.wv_paragraph_explanation;
      VertScrollingWebView wvParagraphExplanation = ViewBindings.findChildViewById(rootView, id);
      if (wvParagraphExplanation == null) {
        break missingId;
      }

      id = R.id.wvQuestion;
      VertScrollingWebView wvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (wvQuestion == null) {
        break missingId;
      }

      // The same root object goes in twice, as rootView and, through coordinatorLayout, as the
      // public field.
      return new QuestionDetailsFragmentBinding((CoordinatorLayout) rootView,
          btnSubmitCheckboxAnswer, btnSubmitTextAnswer, btnUpload, constraintLayout,
          coordinatorLayout, endGuide, etParagraph, hsvImageQuestion, hsvMultipleChoice,
          llImageQuestion, llMcqExplanation, llMultipleChoice, llParagraphExplanation,
          llTextFileAnswers, llUploads, nestedScrollView, startGuide, svMcqExplanation,
          svParagraphExplanation, svTextFileAnswers, svUploads, tvEmptyCourse, tvMcqExplanation,
          tvMcqExplanationTitle, tvParagraphExplanation, tvParagraphExplanationTitle,
          tvParagraphNote, tvParagraphNoteTitle, tvQuestionPoint, tvQuestionPointTitle,
          tvTextAnswer, tvTextQuestion, txtSubjectWiseCount, wvMcqExplanation,
          wvParagraphExplanation, wvQuestion);
    }
    // Reached only through a break. getResourceName turns the int ID into the package:type/entry
    // form. For example, if every view up to tv_question_point is found but that one is not, id
    // still equals R.id.tv_question_point and the name ends in id/tv_question_point.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, so restoring it can expose the next absent ID on the
    // following call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
