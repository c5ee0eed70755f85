/*
 * Gives typed access to the views of the activity_qasection layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree and hand its root to bind, which finds each
 * required child id in a fixed order and passes the results to the private constructor. The first
 * id that is not found ends the lookups in a NullPointerException naming that id, so a binding is
 * only created when every view exists.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.torratro.R;

public final class ActivityQasectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClosePlayer;

  @NonNull
  public final ImageView btnVolumeMuteUnmute;

  @NonNull
  public final MaterialCardView cvPlayer;

  @NonNull
  public final FrameLayout flFragHome;

  @NonNull
  public final ImageView ivPlayOrPause;

  @NonNull
  public final SeekBar ivSeekbar;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ProgressBar pbHome;

  @NonNull
  public final TextView tvDuration;

  /**
   * btnClosePlayer, btnVolumeMuteUnmute and ivPlayOrPause share the ImageView type, so bind's call
   * must keep this parameter order. A swap would compile but bind the wrong view.
   */
  private ActivityQasectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClosePlayer, @NonNull ImageView btnVolumeMuteUnmute,
      @NonNull MaterialCardView cvPlayer, @NonNull FrameLayout flFragHome,
      @NonNull ImageView ivPlayOrPause, @NonNull SeekBar ivSeekbar,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull RelativeLayout main,
      @NonNull ProgressBar pbHome, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.btnClosePlayer = btnClosePlayer;
    this.btnVolumeMuteUnmute = btnVolumeMuteUnmute;
    this.cvPlayer = cvPlayer;
    this.flFragHome = flFragHome;
    this.ivPlayOrPause = ivPlayOrPause;
    this.ivSeekbar = ivSeekbar;
    this.linearLayoutCompat = linearLayoutCompat;
    this.main = main;
    this.pbHome = pbHome;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQasectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQasectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, with LayoutParams
    // built from parent when one is given. Attaching is done by addView afterwards, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qasection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQasectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById looks only below rootView and returns null when the id is absent. The
      // result is cast to the declared local type, so a view of another class throws
      // ClassCastException instead.
      id = R.id.btnClosePlayer;
      ImageView btnClosePlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePlayer == null) {
        break missingId;
      }

      id = R.id.btnVolumeMuteUnmute;
      ImageView btnVolumeMuteUnmute = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeMuteUnmute == null) {
        break missingId;
      }

      id = R.id.cvPlayer;
      MaterialCardView cvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayer == null) {
        break missingId;
      }

      id = R.id.flFragHome;
      FrameLayout flFragHome = ViewBindings.findChildViewById(rootView, id);
      if (flFragHome == null) {
        break missingId;
      }

      id = R.id.ivPlayOrPause;
      ImageView ivPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOrPause == null) {
        break missingId;
      }

      id = R.id.ivSeekbar;
      SeekBar ivSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekbar == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      // The root cannot be found among its own children, so it is cast instead. A root that is not
      // a RelativeLayout throws ClassCastException here, after the seven earlier lookups have
      // succeeded.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.pbHome;
      ProgressBar pbHome = ViewBindings.findChildViewById(rootView, id);
      if (pbHome == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // rootView is cast again and also passed as main, so both fields reference the root.
      return new ActivityQasectionBinding((RelativeLayout) rootView, btnClosePlayer,
          btnVolumeMuteUnmute, cvPlayer, flFragHome, ivPlayOrPause, ivSeekbar, linearLayoutCompat,
          main, pbHome, tvDuration);
    }
    // Reached only when a lookup broke out of the block. For example, if tvDuration is missing, id
    // still holds R.id.tvDuration and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
