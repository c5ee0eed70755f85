/*
 * Binds the notification row layout, exposing two icons and three text views as fields. inflate
 * creates the row from its layout resource and runs bind on it. bind also accepts a row that is
 * already inflated. All five children are required: bind returns only after every lookup succeeds,
 * and otherwise throws with the resource name of the first missing id.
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

public final class LayoutNotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNotificationDelete;

  @NonNull
  public final ImageView ivNotificationStatus;

  @NonNull
  public final TextView tvNotificationDate;

  @NonNull
  public final TextView tvNotificationMessage;

  @NonNull
  public final TextView tvNotificationTitle;

  /**
   * Private, so bind is the only way to create an instance, and every view passed here has already
   * been checked for null.
   */
  private LayoutNotificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNotificationDelete, @NonNull ImageView ivNotificationStatus,
      @NonNull TextView tvNotificationDate, @NonNull TextView tvNotificationMessage,
      @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.ivNotificationDelete = ivNotificationDelete;
    this.ivNotificationStatus = ivNotificationStatus;
    this.tvNotificationDate = tvNotificationDate;
    this.tvNotificationMessage = tvNotificationMessage;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent so its layout parameters apply, but the inflater does
    // not attach it. When attachToParent is true, addView appends the root as parent's last child.
    View root = inflater.inflate(R.layout.layout_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow a fixed order: delete icon, status icon, date, message, title. If both the
    // date and the title are absent, only the date is named, because the block ends at the first
    // null.
    missingId: {
      id = R.id.iv_notification_delete;
      ImageView ivNotificationDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationDelete == null) {
        break missingId;
      }

      id = R.id.iv_notification_status;
      ImageView ivNotificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationStatus == null) {
        break missingId;
      }

      id = R.id.tv_notification_date;
      TextView tvNotificationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDate == null) {
        break missingId;
      }

      id = R.id.tv_notification_message;
      TextView tvNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessage == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout whose root has a different type
      // throws ClassCastException instead.
      return new LayoutNotificationItemBinding((ConstraintLayout) rootView, ivNotificationDelete,
          ivNotificationStatus, tvNotificationDate, tvNotificationMessage, tvNotificationTitle);
    }
    // id is the last value assigned inside the block, which is the id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
