/*
 * Binds the item_media tree to final typed fields: a ConstraintLayout root containing a
 * ProgressBar with a progress TextView, an audio CardView, image and icon views, and a PDF row
 * made of a LinearLayout, a symbol and a name. Both inflate overloads inflate the layout and route
 * the root through bind, which checks nine children in a fixed order and stops at the first absent
 * one. The returned holder exposes every child as a field and the root through getRoot, so callers
 * reach views without further lookups.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar ProgressBar;

  @NonNull
  public final CardView cvAudioBox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivPdfSymbol;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivVolumeIcon;

  @NonNull
  public final LinearLayout llPdf;

  @NonNull
  public final TextView tvPdfName;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so the only way to obtain a binding is through inflate or bind, which pass in only
   * children that were actually found.
   */
  private ItemMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar ProgressBar, @NonNull CardView cvAudioBox,
      @NonNull ImageView imageView, @NonNull ImageView ivPdfSymbol,
      @NonNull ImageView ivPlayIcon, @NonNull ImageView ivVolumeIcon,
      @NonNull LinearLayout llPdf, @NonNull TextView tvPdfName, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ProgressBar = ProgressBar;
    this.cvAudioBox = cvAudioBox;
    this.imageView = imageView;
    this.ivPdfSymbol = ivPdfSymbol;
    this.ivPlayIcon = ivPlayIcon;
    this.ivVolumeIcon = ivVolumeIcon;
    this.llPdf = llPdf;
    this.tvPdfName = tvPdfName;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the new root rather than parent; attachment
    // then happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the order the fields are declared; the first missing one, for example llPdf
    // when both llPdf and tvProgress are absent, is the one named in the exception.
    missingId: {
      id = R.id.ProgressBar;
      ProgressBar ProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBar == null) {
        break missingId;
      }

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

      id = R.id.ivPdfSymbol;
      ImageView ivPdfSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfSymbol == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.ivVolumeIcon;
      ImageView ivVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeIcon == null) {
        break missingId;
      }

      id = R.id.llPdf;
      LinearLayout llPdf = ViewBindings.findChildViewById(rootView, id);
      if (llPdf == null) {
        break missingId;
      }

      id = R.id.tvPdfName;
      TextView tvPdfName = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfName == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of another class throws
      // ClassCastException even when all nine children exist.
      return new ItemMediaBinding((ConstraintLayout) rootView, ProgressBar, cvAudioBox, imageView,
          ivPdfSymbol, ivPlayIcon, ivVolumeIcon, llPdf, tvPdfName, tvProgress);
    }
    // getResourceName resolves the int id to its full resource name so the message identifies the
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
