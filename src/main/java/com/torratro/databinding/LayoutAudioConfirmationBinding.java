/*
 * Holds typed references to the confirmation panel's cancel button, delete-file button and warning
 * text, plus its ConstraintLayout root. Both inflate overloads load the layout and delegate to
 * bind. bind finds the three children in order and constructs the binding only when none is
 * missing; the first missing one ends the lookup with a NullPointerException naming its resource.
 * Instances can be made only through bind, and their fields are final.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutAudioConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDeleteFile;

  @NonNull
  public final TextView tvWarning;

  /**
   * Private, so every instance comes from bind with all three views already checked non-null.
   */
  private LayoutAudioConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnDeleteFile, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDeleteFile = btnDeleteFile;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but unattached; the addView below does the
    // attaching and fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.layout_audio_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnCancel, btnDeleteFile, tvWarning. If btnCancel exists but btnDeleteFile does
    // not, id is left as R.id.btnDeleteFile when the break exits, so only that name appears in the
    // message and tvWarning is never searched.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDeleteFile;
      Button btnDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFile == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new LayoutAudioConfirmationBinding((ConstraintLayout) rootView, btnCancel,
          btnDeleteFile, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
