package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

/**
 * Holds the views of the Q&A course list layout, each looked up once in bind so callers
 * never search the tree themselves. Every field is final and non-null: a binding either has
 * all of them or is never built.
 */
public final class FragmentQABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCourses;

  /**
   * Private: instances come only from bind, after rvCourses has been found.
   */
  private FragmentQABinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvCourses) {
    this.rootView = rootView;
    this.rvCourses = rvCourses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQABinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied, since no parent exists to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, even when attaching is wanted, so bind runs on the
    // same tree either way. With attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_q_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQABinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding the failing lookup; only a
    // full set of views reaches the return.
    missingId: {
      id = R.id.rvCourses;
      // The search covers descendants of rootView only, so rvCourses cannot be the root itself.
      RecyclerView rvCourses = ViewBindings.findChildViewById(rootView, id);
      if (rvCourses == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this is checked only
      // after rvCourses is found.
      return new FragmentQABinding((ConstraintLayout) rootView, rvCourses);
    }
    // Reached only through a break, so id is always the missing view; its resource name makes the
    // message point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
