/*
 * Gives typed access to the course list item: a MaterialCardView root holding two guidelines, a
 * course image, a progress bar and three text views. The root card is also exposed as
 * cardViewContainer, so that field and getRoot return the same object. inflate loads the layout
 * and hands the root to bind. bind casts the root and then searches the seven children in a fixed
 * order, constructing the binding only when all are found and otherwise throwing with the resource
 * name of the first one missing.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.torratro.R;

public final class LayoutCourseItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView; bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final MaterialCardView cardViewContainer;

  /**
   * Both guides are Guideline layout helpers, yet bind still requires each to be present, and a
   * missing guide fails the whole bind just like a missing text view.
   */
  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final ShapeableImageView ivCourseImage;

  @NonNull
  public final ProgressBar pbCourseProgress;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final TextView tvCourseDetails;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvCourseProgressPercent;

  /**
   * Private, so instances only come from bind after every child lookup has returned non-null.
   */
  private LayoutCourseItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull Guideline firstGuide,
      @NonNull ShapeableImageView ivCourseImage, @NonNull ProgressBar pbCourseProgress,
      @NonNull Guideline secondGuide, @NonNull TextView tvCourseDetails,
      @NonNull TextView tvCourseName, @NonNull TextView tvCourseProgressPercent) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.firstGuide = firstGuide;
    this.ivCourseImage = ivCourseImage;
    this.pbCourseProgress = pbCourseProgress;
    this.secondGuide = secondGuide;
    this.tvCourseDetails = tvCourseDetails;
    this.tvCourseName = tvCourseName;
    this.tvCourseProgressPercent = tvCourseProgressPercent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is first_guide, iv_course_image, pb_course_progress, second_guide,
    // tv_course_details, tv_course_name, tv_course_progress_percent. A break keeps id at the
    // failing lookup; for example, if pb_course_progress is absent, the message names it and the
    // four later views are not searched.
    missingId: {
      // The container needs no lookup because it is the root itself. A root that is not a
      // MaterialCardView throws ClassCastException here, before any child is searched.
      MaterialCardView cardViewContainer = (MaterialCardView) rootView;

      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.iv_course_image;
      ShapeableImageView ivCourseImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseImage == null) {
        break missingId;
      }

      id = R.id.pb_course_progress;
      ProgressBar pbCourseProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbCourseProgress == null) {
        break missingId;
      }

      id = R.id.second_guide;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      id = R.id.tv_course_details;
      TextView tvCourseDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDetails == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_course_progress_percent;
      TextView tvCourseProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseProgressPercent == null) {
        break missingId;
      }

      // rootView and cardViewContainer are the same card, passed twice so both fields are set.
      return new LayoutCourseItemBinding((MaterialCardView) rootView, cardViewContainer, firstGuide,
          ivCourseImage, pbCourseProgress, secondGuide, tvCourseDetails, tvCourseName,
          tvCourseProgressPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
