/*
 * Wraps the views of the activity_profile layout so callers get typed references instead of
 * repeated id lookups. Instances come from the inflate overloads, which build the tree and hand
 * its root to bind, or from bind directly on a tree that is already inflated. bind resolves the
 * required child ids in a fixed order and passes every result to the private constructor, which
 * only stores them in final fields. The first id that is not found stops the lookups and ends in a
 * NullPointerException naming that id, so a partly filled binding is never returned.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * Every field is final and set once, and each view field is non-null because bind checks each
 * lookup before it constructs the instance.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Holds the whole inflated tree and is returned by getRoot. It is the same object as
   * profileContainer, because bind derives both from casts of the same root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnScoreCard;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ConstraintLayout clProfileDataContainer;

  @NonNull
  public final Guideline endGuide;

  /**
   * Declared EditText, so the view under this id must be an EditText or a subclass. A plain
   * TextView there makes bind fail with ClassCastException rather than a null result.
   */
  @NonNull
  public final EditText etHscResultValue;

  @NonNull
  public final EditText etSscResultValue;

  @NonNull
  public final ImageView ivEditHsc;

  @NonNull
  public final ImageView ivEditImage;

  @NonNull
  public final ImageView ivEditSsc;

  @NonNull
  public final ImageView ivProfileImage;

  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final ProgressBar pb;

  /**
   * Not found by an id lookup: bind casts the root itself to CoordinatorLayout and stores it here,
   * so this field and getRoot return the same view.
   */
  @NonNull
  public final CoordinatorLayout profileContainer;

  /**
   * Typed only as View, so any view class is accepted under this id.
   */
  @NonNull
  public final View separatorOne;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView tvBranchTitle;

  @NonNull
  public final TextView tvBranchValue;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvGroupValue;

  @NonNull
  public final TextView tvHscResultTitle;

  @NonNull
  public final TextView tvHscResultValue;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvParentMblTitle;

  @NonNull
  public final TextView tvParentMblValue;

  @NonNull
  public final TextView tvProfileError;

  @NonNull
  public final TextView tvSessionTitle;

  @NonNull
  public final TextView tvSessionValue;

  @NonNull
  public final TextView tvSscResultTitle;

  @NonNull
  public final TextView tvSscResultValue;

  @NonNull
  public final TextView tvStudentMblTitle;

  @NonNull
  public final TextView tvStudentMblValue;

  /**
   * Private so that instances only come from bind, which guarantees each argument was found.
   * Seventeen parameters are TextView, so bind's call must follow this exact order: a swapped pair
   * would still compile but bind the wrong view.
   */
  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnScoreCard,
      @NonNull Button btnUpdate, @NonNull ConstraintLayout clProfileDataContainer,
      @NonNull Guideline endGuide, @NonNull EditText etHscResultValue,
      @NonNull EditText etSscResultValue, @NonNull ImageView ivEditHsc,
      @NonNull ImageView ivEditImage, @NonNull ImageView ivEditSsc,
      @NonNull ImageView ivProfileImage, @NonNull Guideline middleGuide, @NonNull ProgressBar pb,
      @NonNull CoordinatorLayout profileContainer, @NonNull View separatorOne,
      @NonNull Guideline startGuide, @NonNull TextView tvBranchTitle,
      @NonNull TextView tvBranchValue, @NonNull TextView tvGroupTitle,
      @NonNull TextView tvGroupValue, @NonNull TextView tvHscResultTitle,
      @NonNull TextView tvHscResultValue, @NonNull TextView tvId, @NonNull TextView tvName,
      @NonNull TextView tvParentMblTitle, @NonNull TextView tvParentMblValue,
      @NonNull TextView tvProfileError, @NonNull TextView tvSessionTitle,
      @NonNull TextView tvSessionValue, @NonNull TextView tvSscResultTitle,
      @NonNull TextView tvSscResultValue, @NonNull TextView tvStudentMblTitle,
      @NonNull TextView tvStudentMblValue) {
    this.rootView = rootView;
    this.btnScoreCard = btnScoreCard;
    this.btnUpdate = btnUpdate;
    this.clProfileDataContainer = clProfileDataContainer;
    this.endGuide = endGuide;
    this.etHscResultValue = etHscResultValue;
    this.etSscResultValue = etSscResultValue;
    this.ivEditHsc = ivEditHsc;
    this.ivEditImage = ivEditImage;
    this.ivEditSsc = ivEditSsc;
    this.ivProfileImage = ivProfileImage;
    this.middleGuide = middleGuide;
    this.pb = pb;
    this.profileContainer = profileContainer;
    this.separatorOne = separatorOne;
    this.startGuide = startGuide;
    this.tvBranchTitle = tvBranchTitle;
    this.tvBranchValue = tvBranchValue;
    this.tvGroupTitle = tvGroupTitle;
    this.tvGroupValue = tvGroupValue;
    this.tvHscResultTitle = tvHscResultTitle;
    this.tvHscResultValue = tvHscResultValue;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvParentMblTitle = tvParentMblTitle;
    this.tvParentMblValue = tvParentMblValue;
    this.tvProfileError = tvProfileError;
    this.tvSessionTitle = tvSessionTitle;
    this.tvSessionValue = tvSessionValue;
    this.tvSscResultTitle = tvSscResultTitle;
    this.tvSscResultValue = tvSscResultValue;
    this.tvStudentMblTitle = tvStudentMblTitle;
    this.tvStudentMblValue = tvStudentMblValue;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from a container and stays detached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is passed
    // only so the inflater can build matching LayoutParams for the root. Attaching happens
    // separately below, because inflate with attachToRoot true would return the parent instead of
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the root has already been added to
    // the parent when the exception propagates.
    return bind(root);
  }

  /**
   * rootView must contain every id below among its descendants and must itself be a
   * CoordinatorLayout. Otherwise bind throws, either NullPointerException for a missing id or
   * ClassCastException from the root casts.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit. Its only normal way out is the return at its
    // end, so reaching the code after it always means some lookup broke out with id still set to
    // the failing resource id.
    missingId: {
      id = R.id.btn_score_card;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when none has the id. The result is cast to the declared local type, so a view of the
      // wrong class throws ClassCastException instead of yielding null.
      Button btnScoreCard = ViewBindings.findChildViewById(rootView, id);
      if (btnScoreCard == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      // For example, if btn_score_card is present but btn_update is not, id now holds
      // R.id.btn_update, this check breaks out, and the exception message carries btn_update's
      // resource name.
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.cl_profile_data_container;
      ConstraintLayout clProfileDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (clProfileDataContainer == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.et_hsc_result_value;
      EditText etHscResultValue = ViewBindings.findChildViewById(rootView, id);
      if (etHscResultValue == null) {
        break missingId;
      }

      id = R.id.et_ssc_result_value;
      EditText etSscResultValue = ViewBindings.findChildViewById(rootView, id);
      if (etSscResultValue == null) {
        break missingId;
      }

      id = R.id.iv_edit_hsc;
      ImageView ivEditHsc = ViewBindings.findChildViewById(rootView, id);
      if (ivEditHsc == null) {
        break missingId;
      }

      id = R.id.iv_edit_image;
      ImageView ivEditImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEditImage == null) {
        break missingId;
      }

      id = R.id.iv_edit_ssc;
      ImageView ivEditSsc = ViewBindings.findChildViewById(rootView, id);
      if (ivEditSsc == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      ImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.middle_guide;
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // The root is not among its own children, so it is cast rather than looked up, and id is not
      // reassigned because nothing can be null here. A root that is not a CoordinatorLayout throws
      // ClassCastException at this cast, but only after the twelve earlier lookups have succeeded.
      CoordinatorLayout profileContainer = (CoordinatorLayout) rootView;

      id = R.id.separator_one;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.tv_branch_title;
      TextView tvBranchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBranchTitle == null) {
        break missingId;
      }

      id = R.id.tv_branch_value;
      TextView tvBranchValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBranchValue == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_value;
      TextView tvGroupValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupValue == null) {
        break missingId;
      }

      id = R.id.tv_hsc_result_title;
      TextView tvHscResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHscResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_hsc_result_value;
      TextView tvHscResultValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHscResultValue == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_parent_mbl_title;
      TextView tvParentMblTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParentMblTitle == null) {
        break missingId;
      }

      id = R.id.tv_parent_mbl_value;
      TextView tvParentMblValue = ViewBindings.findChildViewById(rootView, id);
      if (tvParentMblValue == null) {
        break missingId;
      }

      id = R.id.tv_profile_error;
      TextView tvProfileError = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileError == null) {
        break missingId;
      }

      id = R.id.tv_session_title;
      TextView tvSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      id = R.id.tv_session_value;
      TextView tvSessionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionValue == null) {
        break missingId;
      }

      id = R.id.tv_ssc_result_title;
      TextView tvSscResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSscResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_ssc_result_value;
      TextView tvSscResultValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSscResultValue == null) {
        break missingId;
      }

      id = R.id.tv_student_mbl_title;
      TextView tvStudentMblTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentMblTitle == null) {
        break missingId;
      }

      // This is the last of the 31 id lookups. Passing it means every required child was found.
      id = R.id.tv_student_mbl_value;
      TextView tvStudentMblValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentMblValue == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside profileContainer, so the constructor receives
      // the same object in two parameters. The argument order must match the constructor's
      // parameter order exactly.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, btnScoreCard, btnUpdate,
          clProfileDataContainer, endGuide, etHscResultValue, etSscResultValue, ivEditHsc,
          ivEditImage, ivEditSsc, ivProfileImage, middleGuide, pb, profileContainer, separatorOne,
          startGuide, tvBranchTitle, tvBranchValue, tvGroupTitle, tvGroupValue, tvHscResultTitle,
          tvHscResultValue, tvId, tvName, tvParentMblTitle, tvParentMblValue, tvProfileError,
          tvSessionTitle, tvSessionValue, tvSscResultTitle, tvSscResultValue, tvStudentMblTitle,
          tvStudentMblValue);
    }
    // getResourceName turns the integer id into a package:type/entry string for the message. It
    // throws Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads: callers get either a fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
