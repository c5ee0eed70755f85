/*
 * Exposes the recording panel's microphone image, waveform image and time text alongside its
 * ConstraintLayout root. Both inflate overloads load the layout and delegate to bind. bind looks
 * up the three children in order and builds the binding only when each is present; otherwise it
 * throws with the resource name of the first ID it could not find.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutAudioRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivWaveForm;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances only come from bind with all three views confirmed non-null.
   */
  private LayoutAudioRecordingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMic,
      @NonNull ImageView ivWaveForm, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivMic = ivMic;
    this.ivWaveForm = ivWaveForm;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is left to addView
    // below, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_audio_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioRecordingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ivMic, ivWaveForm, tvTime. A break leaves id at the ID that failed; for example,
    // a layout without ivWaveForm produces a message naming ivWaveForm, and tvTime is not
    // searched.
    missingId: {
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutAudioRecordingBinding((ConstraintLayout) rootView, ivMic, ivWaveForm, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
