package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * Holds the views of the Q&A details layout, each looked up once in bind so callers
 * never search the tree themselves. Every field is final and non-null: a binding either has
 * all of them or is never built.
 */
public final class FragmentQADetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCreateReply;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivSavedPic;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final RecyclerView rvReply;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReplyBody;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalCount;

  /**
   * Private: bind is the only caller, and it passes views already checked for null.
   */
  private FragmentQADetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCreateReply, @NonNull ImageView ivEdit, @NonNull ImageView ivLike,
      @NonNull ImageView ivSavedPic, @NonNull ProgressBar pb, @NonNull RecyclerView rvMedia,
      @NonNull RecyclerView rvReply, @NonNull TextView tvName, @NonNull TextView tvReplyBody,
      @NonNull TextView tvTime, @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.btnCreateReply = btnCreateReply;
    this.ivEdit = ivEdit;
    this.ivLike = ivLike;
    this.ivSavedPic = ivSavedPic;
    this.pb = pb;
    this.rvMedia = rvMedia;
    this.rvReply = rvReply;
    this.tvName = tvName;
    this.tvReplyBody = tvReplyBody;
    this.tvTime = tvTime;
    this.tvTotalCount = tvTotalCount;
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
  public static FragmentQADetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, since
    // there is no parent to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQADetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, even when attaching is wanted, so bind runs on the
    // same tree either way. With attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_q_a_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQADetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing lookup; only a
    // full set of views reaches the return.
    missingId: {
      // Lookups run in field order, so when several views are missing the one reported is the
      // first in this order.
      id = R.id.btnCreateReply;
      Button btnCreateReply = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateReply == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivSavedPic;
      ImageView ivSavedPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSavedPic == null) {
        break missingId;
      }

      // R.id.pb is an app-wide constant shared by name with other layouts; the search is confined
      // to this rootView, so only this layout's pb can match.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      // If the view with this id is not a RecyclerView, the implicit cast at assignment throws
      // ClassCastException instead of breaking out.
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.rvReply;
      // rvReply needs its own id; if it shared rvMedia's id, both lookups would return the same
      // view.
      RecyclerView rvReply = ViewBindings.findChildViewById(rootView, id);
      if (rvReply == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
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

      id = R.id.tvTotalCount;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds and throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentQADetailsBinding((ConstraintLayout) rootView, btnCreateReply, ivEdit,
          ivLike, ivSavedPic, pb, rvMedia, rvReply, tvName, tvReplyBody, tvTime, tvTotalCount);
    }
    // Reached only through a break, so id is always the missing view; its resource name makes the
    // message point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
