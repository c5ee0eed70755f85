/*
 * Binds the get-pic layout. bind finds the two required image views under a LinearLayout root, and
 * the constructor stores them with the root, which doubles as llGetPic. inflate builds the tree
 * from the layout resource and routes it through the same bind, so both entry points share one
 * validation path.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ActivityGetPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCameraPic;

  @NonNull
  public final ImageView ivFolderPic;

  @NonNull
  public final LinearLayout llGetPic;

  private ActivityGetPicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCameraPic,
      @NonNull ImageView ivFolderPic, @NonNull LinearLayout llGetPic) {
    this.rootView = rootView;
    this.ivCameraPic = ivCameraPic;
    this.ivFolderPic = ivFolderPic;
    this.llGetPic = llGetPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_get_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetPicBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break reports the first missing view; ivCameraPic
    // is checked before ivFolderPic.
    int id;
    missingId: {
      id = R.id.ivCameraPic;
      ImageView ivCameraPic = ViewBindings.findChildViewById(rootView, R.id.ivCameraPic);
      if (ivCameraPic == null) {
        break missingId;
      }

      id = R.id.ivFolderPic;
      ImageView ivFolderPic = ViewBindings.findChildViewById(rootView, R.id.ivFolderPic);
      if (ivFolderPic == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a wrong root type shows up as
      // ClassCastException rather than the missing-view error.
      LinearLayout llGetPic = (LinearLayout) rootView;

      return new ActivityGetPicBinding((LinearLayout) rootView, ivCameraPic, ivFolderPic, llGetPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
