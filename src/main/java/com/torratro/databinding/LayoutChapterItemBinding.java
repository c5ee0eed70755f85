/*
 * Binds the chapter list item, whose top view is a MaterialCardView. That card is exposed both
 * through getRoot and as cvCourseItemContainer, which hold the same object. bind takes the
 * container from the root directly, then looks up the chapter name text as the only child search,
 * throwing with its resource name if it is missing.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.torratro.R;

public final class LayoutChapterItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, since bind takes it from the root itself rather than from a child
   * lookup.
   */
  @NonNull
  public final MaterialCardView cvCourseItemContainer;

  @NonNull
  public final TextView tvChapterName;

  private LayoutChapterItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvCourseItemContainer, @NonNull TextView tvChapterName) {
    this.rootView = rootView;
    this.cvCourseItemContainer = cvCourseItemContainer;
    this.tvChapterName = tvChapterName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup or null check for the container: the root serves as it, and the cast
      // throws ClassCastException if the root is not a MaterialCardView. id is first set below, so
      // tv_chapter_name is the only ID that can be reported missing.
      MaterialCardView cvCourseItemContainer = (MaterialCardView) rootView;

      id = R.id.tv_chapter_name;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cvCourseItemContainer.
      return new LayoutChapterItemBinding((MaterialCardView) rootView, cvCourseItemContainer,
          tvChapterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
