/*
 * Binds the subject item layout, a MaterialCardView root that is also exposed as the card
 * container. It holds an image, a progress bar, a name, a percentage label and two
 * ConstraintLayout guidelines. inflate builds the view detached, attaches it only on request and
 * passes it to bind, which checks the six required children in order before building the binding.
 * The root cast happens first, so a root of the wrong type fails before any child lookup.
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

public final class LayoutSubjectItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardViewContainer;

  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final ShapeableImageView ivSubjectImage;

  @NonNull
  public final ProgressBar pbSubjectProgress;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvSubjectProgressPercent;

  /**
   * rootView and cardViewContainer are always the same card object, because bind supplies the root
   * for both.
   */
  private LayoutSubjectItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull Guideline firstGuide,
      @NonNull ShapeableImageView ivSubjectImage, @NonNull ProgressBar pbSubjectProgress,
      @NonNull Guideline secondGuide, @NonNull TextView tvSubjectName,
      @NonNull TextView tvSubjectProgressPercent) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.firstGuide = firstGuide;
    this.ivSubjectImage = ivSubjectImage;
    this.pbSubjectProgress = pbSubjectProgress;
    this.secondGuide = secondGuide;
    this.tvSubjectName = tvSubjectName;
    this.tvSubjectProgressPercent = tvSubjectProgressPercent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the card is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_subject_item, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubjectItemBinding bind(@NonNull View rootView) {
    // The root view itself is the card container.
    MaterialCardView cardViewContainer = (MaterialCardView) rootView;

    // The two guidelines are required just like the visible views, so a layout that drops or
    // renames first_guide or second_guide fails to bind.
    int id;
    missingId: {
      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.iv_subject_image;
      ShapeableImageView ivSubjectImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectImage == null) {
        break missingId;
      }

      id = R.id.pb_subject_progress;
      ProgressBar pbSubjectProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbSubjectProgress == null) {
        break missingId;
      }

      // If second_guide is missing, the three earlier lookups have already succeeded, id holds
      // R.id.second_guide at the break, and the two text views are never searched for.
      id = R.id.second_guide;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tv_subject_progress_percent;
      TextView tvSubjectProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectProgressPercent == null) {
        break missingId;
      }

      // Construction happens only once all six lookups have returned non-null views.
      return new LayoutSubjectItemBinding((MaterialCardView) rootView, cardViewContainer, firstGuide,
          ivSubjectImage, pbSubjectProgress, secondGuide, tvSubjectName, tvSubjectProgressPercent);
    }
    // The message carries the resource name, e.g. "com.torratro:id/pb_subject_progress".
    String missingId = rootView.getResources().getResourceName(id);
    // The partly found views are discarded on this path, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
