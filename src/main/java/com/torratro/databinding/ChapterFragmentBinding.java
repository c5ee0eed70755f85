/*
 * Binds chapter_fragment, a CoordinatorLayout root holding a RecyclerView of chapters, a
 * ProgressBar and an empty-state TextView. inflate creates the view tree and hands it to bind.
 * bind finds each child by id and either returns a binding or throws, naming the missing id. The
 * coordinatorLayout field holds the root itself, not a separate child view.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class ChapterFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView chapterList;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvEmptyChapter;

  private ChapterFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView chapterList, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ProgressBar pb, @NonNull TextView tvEmptyChapter) {
    this.rootView = rootView;
    this.chapterList = chapterList;
    this.coordinatorLayout = coordinatorLayout;
    this.pb = pb;
    this.tvEmptyChapter = tvEmptyChapter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params without attaching it. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.chapter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chapter_list;
      RecyclerView chapterList = ViewBindings.findChildViewById(rootView, id);
      if (chapterList == null) {
        break missingId;
      }

      // This cast runs after the chapter_list lookup, so a missing chapter_list is reported by
      // name even when the root is not a CoordinatorLayout. Only once chapter_list exists does a
      // wrong root type fail here with ClassCastException. After this line, coordinatorLayout and
      // rootView refer to the same object.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // Lookups stop at the first null. If both pb and tv_empty_chapter are absent, id is R.id.pb
      // at the break, and only pb appears in the exception message.
      id = R.id.tv_empty_chapter;
      TextView tvEmptyChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyChapter == null) {
        break missingId;
      }

      return new ChapterFragmentBinding((CoordinatorLayout) rootView, chapterList,
          coordinatorLayout, pb, tvEmptyChapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
