/*
 * Binds the video item layout, a MaterialCardView root that also fills the cardViewContainer
 * field. It holds two ShapeableImageViews, a progress bar with a text label, a title and a
 * guideline. inflate produces the card detached, optionally attaches it, then calls bind. bind
 * casts the root and checks the six required children in order.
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

public final class LayoutVideoItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardViewContainer;

  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final ShapeableImageView ivVideoImage;

  @NonNull
  public final ShapeableImageView ivVideoPlayImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * rootView and cardViewContainer receive the same object from bind.
   */
  private LayoutVideoItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull Guideline firstGuide,
      @NonNull ShapeableImageView ivVideoImage, @NonNull ShapeableImageView ivVideoPlayImage,
      @NonNull ProgressBar progressBar, @NonNull TextView progressTextView,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.firstGuide = firstGuide;
    this.ivVideoImage = ivVideoImage;
    this.ivVideoPlayImage = ivVideoPlayImage;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is inflated standalone and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_video_item, parent, false);
    // A true attachToParent requires a non-null parent, since the card is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoItemBinding bind(@NonNull View rootView) {
    // The root view itself is the card container.
    MaterialCardView cardViewContainer = (MaterialCardView) rootView;

    // The root cast just above runs first, so a root that is not a card throws ClassCastException
    // before any child is searched for.
    int id;
    missingId: {
      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.iv_video_image;
      ShapeableImageView ivVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoImage == null) {
        break missingId;
      }

      // Both image views are required separately. A layout that keeps iv_video_image but drops
      // iv_video_play_image fails here, with id holding R.id.iv_video_play_image and the progress
      // and title lookups skipped.
      id = R.id.iv_video_play_image;
      ShapeableImageView ivVideoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlayImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // Reached only when all six children were found, so every field of the new binding is
      // non-null.
      return new LayoutVideoItemBinding((MaterialCardView) rootView, cardViewContainer, firstGuide,
          ivVideoImage, ivVideoPlayImage, progressBar, progressTextView, tvVideoTitle);
    }
    // The message names the missing resource, e.g. "com.torratro:id/progressTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, and the views found before the miss are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
