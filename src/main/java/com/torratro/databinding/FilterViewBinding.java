/*
 * Binds the four TextViews of the filter_view layout, under a LinearLayout root, to public final
 * fields. inflate builds the layout and defers to bind, which looks up each id in order and throws
 * with the resource name of the first one it cannot find.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class FilterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBookmark;

  @NonNull
  public final TextView tvByDate;

  @NonNull
  public final TextView tvByPopularity;

  @NonNull
  public final TextView tvMyQuestion;

  private FilterViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBookmark,
      @NonNull TextView tvByDate, @NonNull TextView tvByPopularity, @NonNull TextView tvMyQuestion) {
    this.rootView = rootView;
    this.tvBookmark = tvBookmark;
    this.tvByDate = tvByDate;
    this.tvByPopularity = tvByPopularity;
    this.tvMyQuestion = tvMyQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_view, parent, false);
    // A true attachToParent needs a non-null parent, and the view is added before bind runs, so it
    // stays in parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvBookmark;
      TextView tvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmark == null) {
        break missingId;
      }

      id = R.id.tvByDate;
      TextView tvByDate = ViewBindings.findChildViewById(rootView, id);
      if (tvByDate == null) {
        break missingId;
      }

      id = R.id.tvByPopularity;
      TextView tvByPopularity = ViewBindings.findChildViewById(rootView, id);
      if (tvByPopularity == null) {
        break missingId;
      }

      id = R.id.tvMyQuestion;
      TextView tvMyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvMyQuestion == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing TextView is reported
      // before a wrong root type could surface as ClassCastException.
      return new FilterViewBinding((LinearLayout) rootView, tvBookmark, tvByDate, tvByPopularity,
          tvMyQuestion);
    }
    // If tvBookmark is found but tvByDate is not, id still holds R.id.tvByDate and the message
    // names that entry; tvByPopularity and tvMyQuestion are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
