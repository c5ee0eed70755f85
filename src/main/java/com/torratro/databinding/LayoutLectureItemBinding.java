/*
 * Builds the lecture item layout, a MaterialCardView holding one lecture name text view. Both
 * inflate methods create the tree from R.layout.layout_lecture_item and pass the root to bind.
 * bind takes the card itself as the container, finds the text view, and throws if it is absent.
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

public final class LayoutLectureItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same card as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final MaterialCardView cvLectureItemContainer;

  @NonNull
  public final TextView tvLectureName;

  private LayoutLectureItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvLectureItemContainer, @NonNull TextView tvLectureName) {
    this.rootView = rootView;
    this.cvLectureItemContainer = cvLectureItemContainer;
    this.tvLectureName = tvLectureName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLectureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLectureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that bind receives the card rather than the parent.
    View root = inflater.inflate(R.layout.layout_lecture_item, parent, false);
    // Needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLectureItemBinding bind(@NonNull View rootView) {
    // Cast before the lookup, so a root of another type fails with a ClassCastException before the
    // text view is checked.
    MaterialCardView cvLectureItemContainer = (MaterialCardView) rootView;

    // id always holds the lookup in progress, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // The only required child; if it is absent, bind throws.
      id = R.id.tv_lecture_name;
      TextView tvLectureName = ViewBindings.findChildViewById(rootView, id);
      if (tvLectureName == null) {
        break missingId;
      }

      // The same root is passed twice, filling both rootView and cvLectureItemContainer.
      return new LayoutLectureItemBinding((MaterialCardView) rootView, cvLectureItemContainer,
          tvLectureName);
    }
    // Names the missing ID in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
