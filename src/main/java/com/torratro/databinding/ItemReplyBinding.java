/*
 * Binds the item_reply tree, a CardView root with ten required children (two LinearLayouts, two
 * ImageViews, a RecyclerView for comment media, a separator view and four TextViews), to final
 * typed fields. inflate and bind are the only ways in, because the constructor is private; bind
 * resolves the children in the order they are declared and gives up at the first miss, so a
 * returned binding never holds a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ItemReplyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LinearLayout llReaction;

  @NonNull
  public final RecyclerView rvCommentMedia;

  /**
   * Declared as plain View, so the layout can use any view class for separator0 without bind
   * needing a narrower type.
   */
  @NonNull
  public final View separator0;

  @NonNull
  public final TextView tvCommentUpvote;

  @NonNull
  public final TextView tvReplyBody;

  @NonNull
  public final TextView tvReplyCreator;

  @NonNull
  public final TextView tvReplyDate;

  private ItemReplyBinding(@NonNull CardView rootView, @NonNull LinearLayout header,
      @NonNull ImageView ivEdit, @NonNull ImageView ivLike, @NonNull LinearLayout llReaction,
      @NonNull RecyclerView rvCommentMedia, @NonNull View separator0,
      @NonNull TextView tvCommentUpvote, @NonNull TextView tvReplyBody,
      @NonNull TextView tvReplyCreator, @NonNull TextView tvReplyDate) {
    this.rootView = rootView;
    this.header = header;
    this.ivEdit = ivEdit;
    this.ivLike = ivLike;
    this.llReaction = llReaction;
    this.rvCommentMedia = rvCommentMedia;
    this.separator0 = separator0;
    this.tvCommentUpvote = tvCommentUpvote;
    this.tvReplyBody = tvReplyBody;
    this.tvReplyCreator = tvReplyCreator;
    this.tvReplyDate = tvReplyDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root; with true it would return parent, and bind
    // would then search for the children under parent instead.
    View root = inflater.inflate(R.layout.item_reply, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation but before bind, so if bind then throws, the root stays
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step sets id before its lookup and breaks out on null, so the failed lookup's id
    // survives to the error path; for example, with rvCommentMedia and tvReplyDate both absent,
    // rvCommentMedia is reported because it is checked fifth.
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.llReaction;
      LinearLayout llReaction = ViewBindings.findChildViewById(rootView, id);
      if (llReaction == null) {
        break missingId;
      }

      id = R.id.rvCommentMedia;
      RecyclerView rvCommentMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentMedia == null) {
        break missingId;
      }

      id = R.id.separator0;
      View separator0 = ViewBindings.findChildViewById(rootView, id);
      if (separator0 == null) {
        break missingId;
      }

      id = R.id.tvCommentUpvote;
      TextView tvCommentUpvote = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentUpvote == null) {
        break missingId;
      }

      id = R.id.tvReplyBody;
      TextView tvReplyBody = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyBody == null) {
        break missingId;
      }

      id = R.id.tvReplyCreator;
      TextView tvReplyCreator = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyCreator == null) {
        break missingId;
      }

      id = R.id.tvReplyDate;
      TextView tvReplyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyDate == null) {
        break missingId;
      }

      // All ten children were found; the cast assumes the root is a CardView and throws
      // ClassCastException otherwise.
      return new ItemReplyBinding((CardView) rootView, header, ivEdit, ivLike, llReaction, rvCommentMedia, separator0, tvCommentUpvote, tvReplyBody, tvReplyCreator, tvReplyDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children are reported as a NullPointerException carrying the resource name, not as a
    // custom exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
