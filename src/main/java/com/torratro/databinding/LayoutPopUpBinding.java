/*
 * Holds typed references to the pop-up card's three file-type icons and two separators. inflate
 * produces the tree and delegates to bind. bind resolves each id under the root in turn, and when
 * all five resolve it returns a binding whose root is the CardView. A missing child ends the
 * lookups at once and becomes a NullPointerException naming that id.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutPopUpBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivAudioFile;

  @NonNull
  public final ImageView ivImageFile;

  @NonNull
  public final ImageView ivTextFile;

  /**
   * The separators are typed as plain View, so a view of any class with this id satisfies the
   * lookup.
   */
  @NonNull
  public final View separator0;

  @NonNull
  public final View separator1;

  private LayoutPopUpBinding(@NonNull CardView rootView, @NonNull ImageView ivAudioFile,
      @NonNull ImageView ivImageFile, @NonNull ImageView ivTextFile, @NonNull View separator0,
      @NonNull View separator1) {
    this.rootView = rootView;
    this.ivAudioFile = ivAudioFile;
    this.ivImageFile = ivImageFile;
    this.ivTextFile = ivTextFile;
    this.separator0 = separator0;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters and does not attach the root; the flag
    // below does that.
    View root = inflater.inflate(R.layout.layout_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopUpBinding bind(@NonNull View rootView) {
    int id;
    // If separator1 is missing, the first four lookups succeed and the fifth breaks out. id then
    // holds separator1's id, and that is the name the exception reports.
    missingId: {
      id = R.id.ivAudioFile;
      ImageView ivAudioFile = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioFile == null) {
        break missingId;
      }

      id = R.id.ivImageFile;
      ImageView ivImageFile = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFile == null) {
        break missingId;
      }

      id = R.id.ivTextFile;
      ImageView ivTextFile = ViewBindings.findChildViewById(rootView, id);
      if (ivTextFile == null) {
        break missingId;
      }

      id = R.id.separator0;
      View separator0 = ViewBindings.findChildViewById(rootView, id);
      if (separator0 == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type makes this cast throw ClassCastException.
      return new LayoutPopUpBinding((CardView) rootView, ivAudioFile, ivImageFile, ivTextFile,
          separator0, separator1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
