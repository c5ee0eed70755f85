/*
 * Binds the home layout: a DrawerLayout root holding the bottom app bar and navigation, the
 * fragment container, the notification icon with its container, the left drawer and a progress
 * bar. inflate turns the layout resource into a view tree and calls bind. bind checks each child
 * in a fixed order and builds the object through the private constructor. The first absent view
 * stops the process with an exception naming it.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torratro.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBarHome;

  @NonNull
  public final BottomNavigationView bottomNavViewHome;

  /**
   * The root itself under a second name; bind passes the same cast object for rootView and
   * drawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flFragHome;

  @NonNull
  public final FrameLayout flNotificationIconHomeContainer;

  @NonNull
  public final ImageView ivNotificationIconHome;

  /**
   * Bound from the ID left_drawer, so the field name differs from the ID spelling.
   */
  @NonNull
  public final FrameLayout leftDrawer;

  @NonNull
  public final ProgressBar pbHome;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomAppBar bottomAppBarHome, @NonNull BottomNavigationView bottomNavViewHome,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flFragHome,
      @NonNull FrameLayout flNotificationIconHomeContainer,
      @NonNull ImageView ivNotificationIconHome, @NonNull FrameLayout leftDrawer,
      @NonNull ProgressBar pbHome) {
    this.rootView = rootView;
    this.bottomAppBarHome = bottomAppBarHome;
    this.bottomNavViewHome = bottomNavViewHome;
    this.drawerLayout = drawerLayout;
    this.flFragHome = flFragHome;
    this.flNotificationIconHomeContainer = flNotificationIconHomeContainer;
    this.ivNotificationIconHome = ivNotificationIconHome;
    this.leftDrawer = leftDrawer;
    this.pbHome = pbHome;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater; addView below attaches instead, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the exception after the labeled block names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.bottomAppBarHome;
      BottomAppBar bottomAppBarHome = ViewBindings.findChildViewById(rootView, R.id.bottomAppBarHome);
      if (bottomAppBarHome == null) {
        break missingId;
      }

      id = R.id.bottomNavViewHome;
      BottomNavigationView bottomNavViewHome = ViewBindings.findChildViewById(rootView, R.id.bottomNavViewHome);
      if (bottomNavViewHome == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a DrawerLayout passes the first two
      // checks, then fails with ClassCastException rather than the missing-view exception.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.flFragHome;
      FrameLayout flFragHome = ViewBindings.findChildViewById(rootView, R.id.flFragHome);
      if (flFragHome == null) {
        break missingId;
      }

      id = R.id.flNotificationIconHomeContainer;
      FrameLayout flNotificationIconHomeContainer = ViewBindings.findChildViewById(rootView, R.id.flNotificationIconHomeContainer);
      if (flNotificationIconHomeContainer == null) {
        break missingId;
      }

      id = R.id.ivNotificationIconHome;
      ImageView ivNotificationIconHome = ViewBindings.findChildViewById(rootView, R.id.ivNotificationIconHome);
      if (ivNotificationIconHome == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      FrameLayout leftDrawer = ViewBindings.findChildViewById(rootView, R.id.left_drawer);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.pbHome;
      ProgressBar pbHome = ViewBindings.findChildViewById(rootView, R.id.pbHome);
      if (pbHome == null) {
        break missingId;
      }

      // All required children were found; rootView is cast again for the root field.
      return new ActivityHomeBinding((DrawerLayout) rootView, bottomAppBarHome, bottomNavViewHome,
          drawerLayout, flFragHome, flNotificationIconHomeContainer, ivNotificationIconHome,
          leftDrawer, pbHome);
    }
    // Reached only through a break. If pbHome is absent after the six earlier lookups succeed, id
    // still holds R.id.pbHome and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
