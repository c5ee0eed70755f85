/*
 * Wraps the note_fragment layout in an object whose final fields give typed access to its
 * CoordinatorLayout root, a LinearLayout, a RecyclerView, a ProgressBar and five TextViews.
 * Callers either inflate, which creates the view tree and hands it to bind, or call bind on a tree
 * they already have. bind casts the root, resolves seven children by id in a fixed order, and
 * constructs the binding only once all are found. Anyone holding an instance can therefore use
 * every field without null checks.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class NoteFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, so the layout needs no
   * separate id for it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView noteList;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView resourceTextView;

  @NonNull
  public final TextView slTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvEmptyNote;

  @NonNull
  public final TextView yearTextView;

  private NoteFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView noteList, @NonNull ProgressBar pb,
      @NonNull TextView resourceTextView, @NonNull TextView slTextView,
      @NonNull TextView titleTextView, @NonNull TextView tvEmptyNote,
      @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.headerLayout = headerLayout;
    this.noteList = noteList;
    this.pb = pb;
    this.resourceTextView = resourceTextView;
    this.slTextView = slTextView;
    this.titleTextView = titleTextView;
    this.tvEmptyNote = tvEmptyNote;
    this.yearTextView = yearTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a view created without a container; it is neither attached nor given
   * parent layout params.
   */
  @NonNull
  public static NoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case, so inflate returns the layout's own root rather than
    // parent. When attachToParent is true, addView attaches it afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.note_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteFragmentBinding bind(@NonNull View rootView) {
    // Any lookup that finds no view leaves the block with its id for the error below.
    int id;
    missingId: {
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // The lookups run in this order, so if several ids are absent the exception names the first
      // one reached. For example, a layout lacking both note_list and yearTextView reports
      // note_list.
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.note_list;
      RecyclerView noteList = ViewBindings.findChildViewById(rootView, id);
      if (noteList == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.resourceTextView;
      TextView resourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (resourceTextView == null) {
        break missingId;
      }

      id = R.id.slTextView;
      TextView slTextView = ViewBindings.findChildViewById(rootView, id);
      if (slTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_empty_note;
      TextView tvEmptyNote = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyNote == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      return new NoteFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout, headerLayout,
          noteList, pb, resourceTextView, slTextView, titleTextView, tvEmptyNote, yearTextView);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
