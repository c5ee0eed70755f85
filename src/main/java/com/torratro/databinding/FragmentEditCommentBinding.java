/*
 * Binds the twelve child views of the fragment_edit_comment layout, under a ConstraintLayout root,
 * to public final fields. Both inflate methods inflate the layout, optionally add it to a parent,
 * and pass the root to bind. bind looks up each id in field order and either builds the binding
 * through the private constructor or throws for the first id it cannot find. The fields never
 * change after construction, so each binding stays tied to one inflated tree.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class FragmentEditCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final ImageView ivCaptureImage;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final ImageView ivUploadFile;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvSelectedFiles;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private FragmentEditCommentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPreview,
      @NonNull Button btnReply, @NonNull EditText etReply, @NonNull ImageView ivCaptureImage,
      @NonNull ImageView ivRecordAudio, @NonNull ImageView ivUploadFile,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull ProgressBar pb, @NonNull RecyclerView rvSelectedFiles, @NonNull TextView textView2,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.btnPreview = btnPreview;
    this.btnReply = btnReply;
    this.etReply = etReply;
    this.ivCaptureImage = ivCaptureImage;
    this.ivRecordAudio = ivRecordAudio;
    this.ivUploadFile = ivUploadFile;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.pb = pb;
    this.rvSelectedFiles = rvSelectedFiles;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not applied; a container it is later
   * added to supplies its own default parameters.
   */
  @NonNull
  public static FragmentEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_comment, parent, false);
    // Attaching by hand after inflating with attachToRoot false keeps the bound root as the
    // inflated view rather than parent; a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that has these ids beneath it; a root that is not a ConstraintLayout
   * fails at the cast in the return, after all twelve lookups have passed.
   */
  @NonNull
  public static FragmentEditCommentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPreview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btnReply;
      Button btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.etReply;
      EditText etReply = ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.ivCaptureImage;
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

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // Resolved only within this rootView, so sharing R.id.pb with ExamFragmentBinding's layout
      // causes no clash.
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

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root cast here is the only type check on the root, and it runs only once all twelve
      // lookups have returned non-null.
      return new FragmentEditCommentBinding((ConstraintLayout) rootView, btnPreview, btnReply,
          etReply, ivCaptureImage, ivRecordAudio, ivUploadFile, linearLayout4, linearLayout5, pb,
          rvSelectedFiles, textView2, textView3);
    }
    // getResourceName gives the full package:type/entry name. For example, a tree lacking only
    // etReply leaves id at R.id.etReply, so the message ends with id/etReply and the nine lookups
    // after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
