/*
 * Wraps the note item layout so callers reach each child view through a typed field instead of
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind,
 * which finds each required child by id, stops at the first one that is absent, and otherwise
 * passes them all to the private constructor. bind can also be called directly on a tree that is
 * already inflated. Every field is final, so one binding stays tied to the single tree it was
 * built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutNoteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageView downloadImage;

  /**
   * This is not a separate child: bind fills it with the root itself, so headerLayout and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View leftView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final View rightView;

  @NonNull
  public final TextView slTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView yearTextView;

  private LayoutNoteItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull ImageView downloadImage, @NonNull ConstraintLayout headerLayout,
      @NonNull View leftView, @NonNull LinearLayout linearLayout, @NonNull View rightView,
      @NonNull TextView slTextView, @NonNull TextView titleTextView,
      @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.downloadImage = downloadImage;
    this.headerLayout = headerLayout;
    this.leftView = leftView;
    this.linearLayout = linearLayout;
    this.rightView = rightView;
    this.slTextView = slTextView;
    this.titleTextView = titleTextView;
    this.yearTextView = yearTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be resolved against it, while false stops
    // the inflater from attaching the root; attaching is left to the flag below.
    View root = inflater.inflate(R.layout.layout_note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoteItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id in id before searching, so a break leaves id
    // holding the first missing child for the code after the block. Lookups run in field order, so
    // with both downloadImage and leftView missing, only downloadImage is named.
    missingId: {
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.downloadImage;
      ImageView downloadImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      // The header gets no lookup; the root is cast instead, which throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout headerLayout = (ConstraintLayout) rootView;

      id = R.id.leftView;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.slTextView;
      TextView slTextView = ViewBindings.findChildViewById(rootView, id);
      if (slTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      return new LayoutNoteItemBinding((ConstraintLayout) rootView, bottomView, downloadImage,
          headerLayout, leftView, linearLayout, rightView, slTextView, titleTextView, yearTextView);
    }
    // getResourceName returns the full "package:type/entry" form, so the message carries the
    // package and the id type along with the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
