/*
 * Binds the item_multiple_choise tree, a ConstraintLayout root with a TextView and two ImageViews
 * for true and false, to final typed fields. Unlike the other children, clMultiple is not looked
 * up: bind treats the root itself as that layout, so rootView and clMultiple refer to the same
 * object.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ItemMultipleChoiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMultiple;

  @NonNull
  public final ImageView ivFalse;

  @NonNull
  public final ImageView ivTrue;

  @NonNull
  public final TextView textView;

  private ItemMultipleChoiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMultiple, @NonNull ImageView ivFalse, @NonNull ImageView ivTrue,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.clMultiple = clMultiple;
    this.ivFalse = ivFalse;
    this.ivTrue = ivTrue;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultipleChoiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultipleChoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the inflated root rather than parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.item_multiple_choise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultipleChoiseBinding bind(@NonNull View rootView) {
    // The root view itself is the clMultiple layout.
    ConstraintLayout clMultiple = (ConstraintLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The cast above runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before a missing child could be reported; findChildViewById searches only
    // below the root, which is why clMultiple is taken from the root rather than looked up.
    missingId: {
      id = R.id.ivFalse;
      ImageView ivFalse = ViewBindings.findChildViewById(rootView, id);
      if (ivFalse == null) {
        break missingId;
      }

      id = R.id.ivTrue;
      ImageView ivTrue = ViewBindings.findChildViewById(rootView, id);
      if (ivTrue == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemMultipleChoiseBinding((ConstraintLayout) rootView, clMultiple, ivFalse, ivTrue,
          textView);
    }
    // Only reached through a break, when id holds the first of ivFalse, ivTrue and textView that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
