/*
 * Gives typed access to the audio preview panel: a progress bar, add and delete buttons, a card,
 * two images and two text views under a ConstraintLayout root. inflate loads the layout and passes
 * its root to bind, which is also usable on a view inflated elsewhere. bind searches the eight
 * children in a fixed order and constructs the binding only after every lookup succeeds. The first
 * child not found stops the search, and bind throws a NullPointerException carrying that child's
 * resource name.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutAudioPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final CardView cvAudioBox;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTime;

  public final ProgressBar ProgressBar;

  /**
   * Private, so the only way to build an instance is through bind, after all eight lookups have
   * returned non-null.
   */
  private LayoutAudioPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar ProgressBar, @NonNull Button btnAdd, @NonNull Button btnDelete,
      @NonNull CardView cvAudioBox, @NonNull ImageView ivMic, @NonNull ImageView ivPlayIcon,
      @NonNull TextView tvProgress, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ProgressBar = ProgressBar;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.cvAudioBox = cvAudioBox;
    this.ivMic = ivMic;
    this.ivPlayIcon = ivPlayIcon;
    this.tvProgress = tvProgress;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the explicit addView below attaches the view and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_audio_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ProgressBar, btnAdd, btnDelete, cvAudioBox, ivMic, ivPlayIcon, tvProgress,
    // tvTime. The exception names the first one found missing; a layout lacking both ivMic and
    // tvTime reports ivMic only, because the break leaves id at R.id.ivMic.
    missingId: {
      id = R.id.ProgressBar;
      // The local shares its name with both its type and the field it is later stored in.
      ProgressBar ProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBar == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cvAudioBox;
      CardView cvAudioBox = ViewBindings.findChildViewById(rootView, id);
      if (cvAudioBox == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutAudioPreviewBinding((ConstraintLayout) rootView, ProgressBar, btnAdd,
          btnDelete, cvAudioBox, ivMic, ivPlayIcon, tvProgress, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
