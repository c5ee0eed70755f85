/*
 * Binds the preview layout: a close button, profile and saved images, a header row, a media
 * RecyclerView, and text views for the reply body, the time and the user name. inflate builds the
 * tree and passes its root to bind. bind searches for the eight children in the order of the
 * fields and returns a binding only when all of them are present. If one is absent, bind throws a
 * NullPointerException that names the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final ImageView ivSavedPic;

  @NonNull
  public final LinearLayout llHeader;

  /**
   * bind only locates this RecyclerView; nothing in the binding sets an adapter or a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final TextView tvReplyBody;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so every instance comes from bind with all eight children already checked for null.
   */
  private LayoutPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView ivProfilePic, @NonNull ImageView ivSavedPic,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView rvMedia, @NonNull TextView tvReplyBody,
      @NonNull TextView tvTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivProfilePic = ivProfilePic;
    this.ivSavedPic = ivSavedPic;
    this.llHeader = llHeader;
    this.rvMedia = rvMedia;
    this.tvReplyBody = tvReplyBody;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout parameters. Attachment then
    // depends only on attachToParent, and bind runs in both cases.
    View root = inflater.inflate(R.layout.layout_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the missing child. If
    // rvMedia is absent, for example, the three text views are never searched and the message
    // names rvMedia.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ivSavedPic;
      ImageView ivSavedPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSavedPic == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.tvReplyBody;
      TextView tvReplyBody = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyBody == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups pass, so a different root type
      // throws ClassCastException at this point.
      return new LayoutPreviewBinding((ConstraintLayout) rootView, btnClose, ivProfilePic,
          ivSavedPic, llHeader, rvMedia, tvReplyBody, tvTime, tvUserName);
    }
    // getResourceName turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
