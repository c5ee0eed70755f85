/*
 * Binds the activity_youtube layout. Its FrameLayout root holds a player view and a
 * ConstraintLayout of playback controls: rewind, play and forward icons, a SeekBar, and current
 * and total time labels. inflate builds the view tree without attaching it, optionally adds it to
 * a parent, and then delegates to bind, which resolves all eight views by id in a fixed order. An
 * instance is created only when every lookup succeeds, so each public field is non-null for the
 * binding's whole lifetime; otherwise bind throws before the constructor runs.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.youtube.player.YouTubePlayerView;
import com.torratro.R;

public final class ActivityYoutubeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the FrameLayout that bind casts the
   * root to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clControllerYtVideo;

  @NonNull
  public final ImageView ivForwardYtVideo;

  @NonNull
  public final ImageView ivPlayYtVideo;

  @NonNull
  public final ImageView ivRewindYtVideo;

  @NonNull
  public final SeekBar seekBarYtVideo;

  @NonNull
  public final TextView tvCurTimeYtVideo;

  @NonNull
  public final TextView tvTotalTimeYtVideo;

  @NonNull
  public final YouTubePlayerView ypvVideoPlay;

  private ActivityYoutubeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clControllerYtVideo, @NonNull ImageView ivForwardYtVideo,
      @NonNull ImageView ivPlayYtVideo, @NonNull ImageView ivRewindYtVideo,
      @NonNull SeekBar seekBarYtVideo, @NonNull TextView tvCurTimeYtVideo,
      @NonNull TextView tvTotalTimeYtVideo, @NonNull YouTubePlayerView ypvVideoPlay) {
    this.rootView = rootView;
    this.clControllerYtVideo = clControllerYtVideo;
    this.ivForwardYtVideo = ivForwardYtVideo;
    this.ivPlayYtVideo = ivPlayYtVideo;
    this.ivRewindYtVideo = ivRewindYtVideo;
    this.seekBarYtVideo = seekBarYtVideo;
    this.tvCurTimeYtVideo = tvCurTimeYtVideo;
    this.tvTotalTimeYtVideo = tvTotalTimeYtVideo;
    this.ypvVideoPlay = ypvVideoPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; attaching happens below, and only when
    // requested. A true attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the constructor, while id still holds
    // the value of the lookup that failed. For example, if seekBarYtVideo is absent, the first
    // four lookups succeed and id is R.id.seekBarYtVideo at the break. The last three lookups are
    // never tried, and the exception message names only seekBarYtVideo.
    missingId: {
      id = R.id.clControllerYtVideo;
      ConstraintLayout clControllerYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (clControllerYtVideo == null) {
        break missingId;
      }

      id = R.id.ivForwardYtVideo;
      ImageView ivForwardYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivForwardYtVideo == null) {
        break missingId;
      }

      id = R.id.ivPlayYtVideo;
      ImageView ivPlayYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayYtVideo == null) {
        break missingId;
      }

      id = R.id.ivRewindYtVideo;
      ImageView ivRewindYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivRewindYtVideo == null) {
        break missingId;
      }

      id = R.id.seekBarYtVideo;
      SeekBar seekBarYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (seekBarYtVideo == null) {
        break missingId;
      }

      id = R.id.tvCurTimeYtVideo;
      TextView tvCurTimeYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvCurTimeYtVideo == null) {
        break missingId;
      }

      id = R.id.tvTotalTimeYtVideo;
      TextView tvTotalTimeYtVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTimeYtVideo == null) {
        break missingId;
      }

      id = R.id.ypvVideoPlay;
      YouTubePlayerView ypvVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ypvVideoPlay == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups. A root that is not a FrameLayout
      // therefore throws ClassCastException even when every child was found.
      return new ActivityYoutubeBinding((FrameLayout) rootView, clControllerYtVideo,
          ivForwardYtVideo, ivPlayYtVideo, ivRewindYtVideo, seekBarYtVideo, tvCurTimeYtVideo,
          tvTotalTimeYtVideo, ypvVideoPlay);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
