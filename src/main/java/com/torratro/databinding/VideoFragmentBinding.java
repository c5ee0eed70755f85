/*
 * Binds the video_fragment layout: the root CoordinatorLayout, a progress bar, an empty-state text
 * view and the RecyclerView list. Both inflate methods build the tree and hand it to bind. bind
 * casts the root, then looks up three children by ID, and throws a NullPointerException that names
 * the first ID it cannot find.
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

public final class VideoFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvEmptyVideo;

  @NonNull
  public final RecyclerView videoList;

  private VideoFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ProgressBar pb,
      @NonNull TextView tvEmptyVideo, @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.pb = pb;
    this.tvEmptyVideo = tvEmptyVideo;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root instead of parent; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong class throws a ClassCastException
      // before any ID is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // Lookups run as pb, tv_empty_video, video_list, and that order decides which ID is reported
      // when several are absent.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tv_empty_video;
      TextView tvEmptyVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyVideo == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      return new VideoFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout, pb,
          tvEmptyVideo, videoList);
    }
    // For example, if pb and tv_empty_video are found but video_list is not, id still equals
    // R.id.video_list, and the message ends in id/video_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
