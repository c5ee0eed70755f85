/*
 * Wraps the inflated quick-view layout, a FrameLayout root holding a close button, a list and a
 * title, and exposes those views as typed fields. Both inflate overloads end in bind, and bind can
 * also take a view inflated elsewhere. It resolves each required child once, so callers need no
 * further lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class LayoutQuestionQuickViewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView selectTitle;

  private LayoutQuestionQuickViewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnClose, @NonNull RecyclerView list, @NonNull TextView selectTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.list = list;
    this.selectTitle = selectTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionQuickViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionQuickViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the returned view is the layout root itself. When attachToParent
    // is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_question_quick_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionQuickViewFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in this order, and the first miss breaks out and skips the return. If list and
    // select_title are both absent, only list is reported.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.select_title;
      TextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException instead of the
      // missing-view error.
      return new LayoutQuestionQuickViewFragmentBinding((FrameLayout) rootView, btnClose, list,
          selectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException naming the resource, e.g. "Missing required view with ID:
    // com.torratro:id/list".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
