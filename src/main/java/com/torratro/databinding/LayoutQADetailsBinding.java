/*
 * Binds the question-and-answer detail layout, whose root is a LinearLayout. It exposes an audio
 * card, several icons and images, a header row, a reaction row and two text views. inflate builds
 * the tree from its layout resource and passes the root to bind. bind runs ten required lookups in
 * a fixed order, builds the binding only if all of them succeed, and otherwise throws naming the
 * first missing id. The fields are final, so the binding keeps referring to the views of the tree
 * it was made from.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutQADetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CardView, so the view found under this id is returned as a CardView.
   */
  @NonNull
  public final CardView cvAudioBox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final ImageView ivSavedPic;

  @NonNull
  public final ImageView ivVolumeIcon;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llReaction;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvReplyBody;

  /**
   * Private, so instances come only from bind, after all ten views have been found.
   */
  private LayoutQADetailsBinding(@NonNull LinearLayout rootView, @NonNull CardView cvAudioBox,
      @NonNull ImageView imageView, @NonNull ImageView ivPlayIcon, @NonNull ImageView ivProfilePic,
      @NonNull ImageView ivSavedPic, @NonNull ImageView ivVolumeIcon,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout llReaction,
      @NonNull TextView tvProgress, @NonNull TextView tvReplyBody) {
    this.rootView = rootView;
    this.cvAudioBox = cvAudioBox;
    this.imageView = imageView;
    this.ivPlayIcon = ivPlayIcon;
    this.ivProfilePic = ivProfilePic;
    this.ivSavedPic = ivSavedPic;
    this.ivVolumeIcon = ivVolumeIcon;
    this.llHeader = llHeader;
    this.llReaction = llReaction;
    this.tvProgress = tvProgress;
    this.tvReplyBody = tvReplyBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQADetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQADetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the layout parameters for inflation, but the inflater does not attach the
    // root. The root is added to parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_q_a_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQADetailsBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run from cvAudioBox to tvReplyBody, and the first null ends the block. With
    // ivVolumeIcon missing, for example, five lookups succeed, the sixth breaks out, and llHeader,
    // llReaction, tvProgress and tvReplyBody are never searched.
    missingId: {
      id = R.id.cvAudioBox;
      CardView cvAudioBox = ViewBindings.findChildViewById(rootView, id);
      if (cvAudioBox == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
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

      id = R.id.ivVolumeIcon;
      ImageView ivVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeIcon == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llReaction;
      LinearLayout llReaction = ViewBindings.findChildViewById(rootView, id);
      if (llReaction == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvReplyBody;
      TextView tvReplyBody = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyBody == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all children are found, so a root of another
      // type throws ClassCastException instead of returning a binding.
      return new LayoutQADetailsBinding((LinearLayout) rootView, cvAudioBox, imageView, ivPlayIcon,
          ivProfilePic, ivSavedPic, ivVolumeIcon, llHeader, llReaction, tvProgress, tvReplyBody);
    }
    // id still holds the value from the failed lookup, so the resource name in the message
    // identifies that missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
