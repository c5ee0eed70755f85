package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * Holds the views of the edit question layout, each looked up once in bind so callers
 * never search the tree themselves. Every field is final and non-null: a binding either has
 * all of them or is never built.
 */
public final class FragmentEditQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etQuestionBox;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCaptureImage;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final ImageView ivUploadFile;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvSelectedFiles;

  /**
   * Private so the only way to get an instance is bind, which has already checked every view for
   * null.
   */
  private FragmentEditQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPreview, @NonNull Button btnSubmit, @NonNull EditText etQuestionBox,
      @NonNull ImageView ivBack, @NonNull ImageView ivCaptureImage,
      @NonNull ImageView ivRecordAudio, @NonNull ImageView ivUploadFile, @NonNull ProgressBar pb,
      @NonNull RecyclerView rvSelectedFiles) {
    this.rootView = rootView;
    this.btnPreview = btnPreview;
    this.btnSubmit = btnSubmit;
    this.etQuestionBox = etQuestionBox;
    this.ivBack = ivBack;
    this.ivCaptureImage = ivCaptureImage;
    this.ivRecordAudio = ivRecordAudio;
    this.ivUploadFile = ivUploadFile;
    this.pb = pb;
    this.rvSelectedFiles = rvSelectedFiles;
  }

  /**
   * Returns the exact view bind was given, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, since
    // there is no parent to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, even when attaching is wanted, so bind runs on the
    // same tree either way. With attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_edit_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing lookup; only a
    // full set of views reaches the return.
    missingId: {
      // Lookups run in field order, so when several views are missing the one reported is the
      // first in this order.
      id = R.id.btnPreview;
      // findChildViewById searches below rootView, not rootView itself, so each of these ids must
      // sit on a descendant.
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etQuestionBox;
      EditText etQuestionBox = ViewBindings.findChildViewById(rootView, id);
      if (etQuestionBox == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCaptureImage;
      // If the view with this id has another type, the implicit cast at assignment throws
      // ClassCastException instead of breaking out.
      ImageView ivCaptureImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptureImage == null) {
        break missingId;
      }

      id = R.id.ivRecordAudio;
      ImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudio == null) {
        break missingId;
      }

      id = R.id.ivUploadFile;
      ImageView ivUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadFile == null) {
        break missingId;
      }

      // R.id.pb is one app-wide constant shared by name with other layouts; the search stays
      // inside this rootView, so another screen's pb is never picked up.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rvSelectedFiles;
      RecyclerView rvSelectedFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedFiles == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds and throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentEditQuestionBinding((ConstraintLayout) rootView, btnPreview, btnSubmit,
          etQuestionBox, ivBack, ivCaptureImage, ivRecordAudio, ivUploadFile, pb, rvSelectedFiles);
    }
    // Reached only through a break, so id is always the missing view; its resource name makes the
    // message point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
