/*
 * Binds the item_q_a_post tree, a CardView root with twelve required children (a Button, four
 * ImageViews, two LinearLayouts, a RecyclerView and four TextViews), to final typed fields. A
 * caller inflates through either inflate overload or passes an existing root to bind; both paths
 * end in bind, which checks the children one by one and either builds the holder or throws. Every
 * field is final and set once in the private constructor, so a binding always reflects the tree it
 * was built from.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ItemQAPostBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonFilled;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final ImageView ivSavedPic;

  @NonNull
  public final ImageView ivSolved;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llReaction;

  /**
   * rvMedia is only a reference to the nested RecyclerView; this binding sets neither its adapter
   * nor its layout manager.
   */
  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final TextView tvCommentUpvote;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvReplyBody;

  @NonNull
  public final TextView tvUserName;

  private ItemQAPostBinding(@NonNull CardView rootView, @NonNull Button buttonFilled,
      @NonNull ImageView ivLike, @NonNull ImageView ivProfilePic, @NonNull ImageView ivSavedPic,
      @NonNull ImageView ivSolved, @NonNull LinearLayout llHeader, @NonNull LinearLayout llReaction,
      @NonNull RecyclerView rvMedia, @NonNull TextView tvCommentUpvote, @NonNull TextView tvDate,
      @NonNull TextView tvReplyBody, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.buttonFilled = buttonFilled;
    this.ivLike = ivLike;
    this.ivProfilePic = ivProfilePic;
    this.ivSavedPic = ivSavedPic;
    this.ivSolved = ivSolved;
    this.llHeader = llHeader;
    this.llReaction = llReaction;
    this.rvMedia = rvMedia;
    this.tvCommentUpvote = tvCommentUpvote;
    this.tvDate = tvDate;
    this.tvReplyBody = tvReplyBody;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQAPostBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent with no attachment, so the root gets no layout
    // parameters from a parent and the caller must add it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQAPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking inflate not to attach lets the root take parent's layout
    // parameters; attaching is then left to the explicit addView, which throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.item_q_a_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQAPostBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Twelve lookups run in field order from buttonFilled to tvUserName; each assigns id before
    // searching, so a break leaves id on the failed lookup, for example on ivSavedPic when it is
    // the first absent child.
    missingId: {
      id = R.id.buttonFilled;
      Button buttonFilled = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilled == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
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

      id = R.id.ivSolved;
      ImageView ivSolved = ViewBindings.findChildViewById(rootView, id);
      if (ivSolved == null) {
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

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.tvCommentUpvote;
      TextView tvCommentUpvote = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentUpvote == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvReplyBody;
      TextView tvReplyBody = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyBody == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the root to be a
      // CardView, otherwise ClassCastException is thrown.
      return new ItemQAPostBinding((CardView) rootView, buttonFilled, ivLike, ivProfilePic, ivSavedPic, ivSolved, llHeader, llReaction, rvMedia, tvCommentUpvote, tvDate, tvReplyBody, tvUserName);
    }
    // The int id is converted to its full resource name so the message identifies the missing view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
