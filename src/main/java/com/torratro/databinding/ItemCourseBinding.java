/*
 * Gives typed access to the item_course layout. inflate builds the tree and optionally adds it to
 * a parent, then bind finds imageView2, sp_container and sp_main_course by id in that order. It
 * throws on the first one missing, and otherwise stores them with the ConstraintLayout root in
 * final fields.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ItemCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout spContainer;

  @NonNull
  public final Spinner spMainCourse;

  /**
   * bind is the only caller and must pass arguments in this order.
   */
  private ItemCourseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull RelativeLayout spContainer, @NonNull Spinner spMainCourse) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.spContainer = spContainer;
    this.spMainCourse = spMainCourse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, is returned and bound.
    // Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The snake_case id sp_container fills the camelCase field spContainer.
      id = R.id.sp_container;
      RelativeLayout spContainer = ViewBindings.findChildViewById(rootView, id);
      if (spContainer == null) {
        break missingId;
      }

      id = R.id.sp_main_course;
      Spinner spMainCourse = ViewBindings.findChildViewById(rootView, id);
      if (spMainCourse == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound view is a ConstraintLayout.
      return new ItemCourseBinding((ConstraintLayout) rootView, imageView2, spContainer,
          spMainCourse);
    }
    // id still holds the failed lookup, so the message names the first missing view of the three.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
