/*
 * Binds the activity_splash layout. Either inflate overload inflates it and hands the root to
 * bind, which finds tvUpdateSplash and then tvVersionSplash by id and only then builds the
 * instance with the root cast to ConstraintLayout. A missing view stops bind with a
 * NullPointerException naming the first id not found.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvUpdateSplash;

  @NonNull
  public final TextView tvVersionSplash;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvUpdateSplash, @NonNull TextView tvVersionSplash) {
    this.rootView = rootView;
    this.tvUpdateSplash = tvUpdateSplash;
    this.tvVersionSplash = tvVersionSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView below attaches only when requested, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If tvUpdateSplash is missing, the break leaves id at R.id.tvUpdateSplash, and the message
    // names it even when tvVersionSplash is missing too.
    missingId: {
      id = R.id.tvUpdateSplash;
      TextView tvUpdateSplash = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateSplash == null) {
        break missingId;
      }

      id = R.id.tvVersionSplash;
      TextView tvVersionSplash = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionSplash == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root of another type surfaces as a
      // ClassCastException rather than as a missing view.
      return new ActivitySplashBinding((ConstraintLayout) rootView, tvUpdateSplash,
          tvVersionSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
