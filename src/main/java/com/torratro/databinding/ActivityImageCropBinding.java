/*
 * Binds the image-crop layout: a RelativeLayout root with a back button, the cropper library's
 * CropImageView, crop, done and rotate icons, a menu row and a top bar. bind looks up the seven
 * children by ID in a fixed order and stops at the first one absent, throwing with that view's
 * resource name. inflate builds the tree from the layout resource and feeds it to bind.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.torratro.R;

public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView ivCrop;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final LinearLayoutCompat llMenuOptions;

  /**
   * A child RelativeLayout found by ID, separate from the root although of the same type.
   */
  @NonNull
  public final RelativeLayout topBar;

  private ActivityImageCropBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull CropImageView cropImageView, @NonNull ImageView ivCrop, @NonNull ImageView ivDone,
      @NonNull ImageView ivRotate, @NonNull LinearLayoutCompat llMenuOptions,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cropImageView = cropImageView;
    this.ivCrop = ivCrop;
    this.ivDone = ivDone;
    this.ivRotate = ivRotate;
    this.llMenuOptions = llMenuOptions;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView attaches, not the inflater, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // Records each ID just before its lookup, so a break leaves it on the first missing view. With
    // no ivDone, backBtn, cropImageView and ivCrop were found, and ivRotate onward is never
    // searched.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, R.id.backBtn);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, R.id.cropImageView);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ivCrop;
      ImageView ivCrop = ViewBindings.findChildViewById(rootView, R.id.ivCrop);
      if (ivCrop == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, R.id.ivDone);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, R.id.ivRotate);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.llMenuOptions;
      LinearLayoutCompat llMenuOptions = ViewBindings.findChildViewById(rootView, R.id.llMenuOptions);
      if (llMenuOptions == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
      if (topBar == null) {
        break missingId;
      }

      // The root cast happens only here, after every child was found, so a root that is not a
      // RelativeLayout fails last, with ClassCastException.
      return new ActivityImageCropBinding((RelativeLayout) rootView, backBtn, cropImageView, ivCrop,
          ivDone, ivRotate, llMenuOptions, topBar);
    }
    // Resource name of the missing view, used only in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
