/*
 * Gives typed access to the notification fragment layout: a close button, a read-all button, a
 * RecyclerView, a guideline and a title. inflate builds the tree and passes its root to bind. bind
 * looks up the five children by id in a fixed order and either returns a filled binding or throws,
 * naming the first absent child. The root must be a FrameLayout, or the final cast fails.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutNotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnReadAll;

  @NonNull
  public final RecyclerView list;

  /**
   * A Guideline is a View as well, so it is found and held like the other children, even though it
   * only serves to position siblings.
   */
  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final TextView selectTitle;

  private LayoutNotificationFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnClose, @NonNull Button btnReadAll, @NonNull RecyclerView list,
      @NonNull Guideline middleGuide, @NonNull TextView selectTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReadAll = btnReadAll;
    this.list = list;
    this.middleGuide = middleGuide;
    this.selectTitle = selectTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached. The flag alone decides whether it is then added
    // to parent, and bind runs on it in both cases.
    View root = inflater.inflate(R.layout.layout_notification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The block is left at the first null lookup, and id still holds that child's id for the error
    // message. For example, a missing list stops the search before middle_guide and select_title
    // are tried.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_read_all;
      Button btnReadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnReadAll == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.middle_guide;
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.select_title;
      TextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A missing child is therefore reported as
      // a NullPointerException before a wrong root type could raise ClassCastException.
      return new LayoutNotificationFragmentBinding((FrameLayout) rootView, btnClose, btnReadAll,
          list, middleGuide, selectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
