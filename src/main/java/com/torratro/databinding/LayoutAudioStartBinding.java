/*
 * Gives typed access to the audio start panel: close and start/stop buttons, microphone and
 * waveform images, a waveform line, a button row, a progress row and a time label under a
 * ConstraintLayout root. inflate loads the layout and forwards the root to bind. bind resolves all
 * eight children in a fixed order and constructs the binding only when every one is present. The
 * first missing child aborts the search with a NullPointerException naming its resource.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutAudioStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnStartStop;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivWaveForm;

  /**
   * Typed as plain View, so bind accepts any view class under this ID, and callers get only View
   * methods without casting.
   */
  @NonNull
  public final View ivWaveFormLine;

  /**
   * Declared as LinearLayoutCompat while llProgress is a plain LinearLayout. The view found under
   * each ID must match its declared class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat llButtons;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so every instance is built by bind after all eight views have been found.
   */
  private LayoutAudioStartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnStartStop, @NonNull ImageView ivMic, @NonNull ImageView ivWaveForm,
      @NonNull View ivWaveFormLine, @NonNull LinearLayoutCompat llButtons,
      @NonNull LinearLayout llProgress, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnStartStop = btnStartStop;
    this.ivMic = ivMic;
    this.ivWaveForm = ivWaveForm;
    this.ivWaveFormLine = ivWaveFormLine;
    this.llButtons = llButtons;
    this.llProgress = llProgress;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching; addView below attaches and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_audio_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioStartBinding bind(@NonNull View rootView) {
    int id;
    // Order is btnClose, btnStartStop, ivMic, ivWaveForm, ivWaveFormLine, llButtons, llProgress,
    // tvTime. id keeps the ID of the lookup that broke out, so if llButtons and tvTime are both
    // absent, only llButtons is reported.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnStartStop;
      Button btnStartStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStartStop == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.ivWaveForm;
      ImageView ivWaveForm = ViewBindings.findChildViewById(rootView, id);
      if (ivWaveForm == null) {
        break missingId;
      }

      id = R.id.ivWaveFormLine;
      View ivWaveFormLine = ViewBindings.findChildViewById(rootView, id);
      if (ivWaveFormLine == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayoutCompat llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutAudioStartBinding((ConstraintLayout) rootView, btnClose, btnStartStop, ivMic,
          ivWaveForm, ivWaveFormLine, llButtons, llProgress, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
