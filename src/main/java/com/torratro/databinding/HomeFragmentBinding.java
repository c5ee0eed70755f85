/*
 * Gives typed, non-null access to the views of the home_fragment layout through a single object.
 * Either inflate overload builds the view tree from R.layout.home_fragment, optionally adds it to
 * a parent, and hands the root to bind; bind can also be called directly on a tree inflated
 * elsewhere. bind looks up each required child by resource id in a fixed order, stops at the first
 * one that is absent and throws, and otherwise passes the found views to the private constructor,
 * which stores them in final public fields. An instance holds no other state, so it stays tied to
 * the tree it was bound to.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torratro.R;

/**
 * The constructor is private, so only the static factories below create instances; every object
 * has passed the full lookup in bind, and none of its view fields is null.
 */
public final class HomeFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a CoordinatorLayout; bind
   * fills it by casting the view it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and set once in the constructor to the view that bind found under
   * the matching id. Field names follow the ids, with underscores turned into camelCase where an
   * id uses them.
   */
  @NonNull
  public final FloatingActionButton btnPrint;

  @NonNull
  public final CircleProgressView circleView;

  /**
   * The cl*Home layouts and iv*IconHome images come in matching sets of six, named Avg, Failed,
   * Highest, Live, Lowest and Passed. Each is its own field and lookup, so adding a seventh needs
   * a field, a constructor parameter, an assignment, a lookup and an argument.
   */
  @NonNull
  public final ConstraintLayout clAvgMarkHome;

  @NonNull
  public final ConstraintLayout clFailedExamHome;

  @NonNull
  public final ConstraintLayout clHighestMarkHome;

  @NonNull
  public final ConstraintLayout clLiveExamHome;

  @NonNull
  public final ConstraintLayout clLowestMarkHome;

  @NonNull
  public final ConstraintLayout clPassedExamHome;

  @NonNull
  public final CardView cvCourseProgressHome;

  /**
   * Bound from R.id.exam_result_list, so searching the layout for this camelCase name will not
   * find it. The four numbered guides, swipe_refresh and the tv_exam_* fields are renamed the same
   * way.
   */
  @NonNull
  public final RecyclerView examResultList;

  /**
   * Declaration order is alphabetical by field name, not by the number in the name, which is why
   * fourthGuide sits between firstGuide and guidelineVerticalHalf. It comes from R.id.first_guide.
   */
  @NonNull
  public final Guideline firstGuide;

  @NonNull
  public final Guideline fourthGuide;

  @NonNull
  public final Guideline guidelineVerticalHalf;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivAvgMarkIconHome;

  @NonNull
  public final ImageView ivFailedExamIconHome;

  @NonNull
  public final ImageView ivHighestMarkIconHome;

  @NonNull
  public final ImageView ivLiveExamIconHome;

  @NonNull
  public final ImageView ivLowestMarkIconHome;

  @NonNull
  public final ImageView ivPassedExamIconHome;

  @NonNull
  public final LinearLayoutCompat llExamResult;

  @NonNull
  public final Guideline secondGuide;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Guideline thirdGuide;

  @NonNull
  public final TextView tvAvgMarkCountHome;

  @NonNull
  public final TextView tvAvgMarkTitleHome;

  @NonNull
  public final TextView tvExamDate;

  @NonNull
  public final TextView tvExamMarks;

  @NonNull
  public final TextView tvExamName;

  @NonNull
  public final TextView tvExamPosition;

  @NonNull
  public final TextView tvExamState;

  @NonNull
  public final TextView tvFailedExamCountHome;

  @NonNull
  public final TextView tvFailedExamTitleHome;

  @NonNull
  public final TextView tvGroupHome;

  @NonNull
  public final TextView tvHelloCommaHome;

  @NonNull
  public final TextView tvHelloHome;

  @NonNull
  public final TextView tvHighestMarkCountHome;

  @NonNull
  public final TextView tvHighestMarkTitleHome;

  @NonNull
  public final TextView tvLiveExamCountHome;

  @NonNull
  public final TextView tvLiveExamTitleHome;

  @NonNull
  public final TextView tvLowestMarkHome;

  @NonNull
  public final TextView tvLowestMarkTitleHome;

  @NonNull
  public final TextView tvPassedExamCountHome;

  @NonNull
  public final TextView tvPassedExamTitleHome;

  @NonNull
  public final TextView tvStudentNameHome;

  @NonNull
  public final TextView tvTotalMarksObtained;

  /**
   * This is the last field alphabetically and the last view bind looks up. If it alone is missing,
   * every other lookup has already run before the exception.
   */
  @NonNull
  public final WebView wvPrint;

  /**
   * Many parameters share a type (ConstraintLayout, Guideline, ImageView, TextView), so the call
   * in bind must pass arguments in exactly this order. Swapping two of the same type still
   * compiles but puts one view in the other's field.
   */
  private HomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton btnPrint, @NonNull CircleProgressView circleView,
      @NonNull ConstraintLayout clAvgMarkHome, @NonNull ConstraintLayout clFailedExamHome,
      @NonNull ConstraintLayout clHighestMarkHome, @NonNull ConstraintLayout clLiveExamHome,
      @NonNull ConstraintLayout clLowestMarkHome, @NonNull ConstraintLayout clPassedExamHome,
      @NonNull CardView cvCourseProgressHome, @NonNull RecyclerView examResultList,
      @NonNull Guideline firstGuide, @NonNull Guideline fourthGuide,
      @NonNull Guideline guidelineVerticalHalf, @NonNull ConstraintLayout header,
      @NonNull ImageView ivAvgMarkIconHome, @NonNull ImageView ivFailedExamIconHome,
      @NonNull ImageView ivHighestMarkIconHome, @NonNull ImageView ivLiveExamIconHome,
      @NonNull ImageView ivLowestMarkIconHome, @NonNull ImageView ivPassedExamIconHome,
      @NonNull LinearLayoutCompat llExamResult, @NonNull Guideline secondGuide,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Guideline thirdGuide,
      @NonNull TextView tvAvgMarkCountHome, @NonNull TextView tvAvgMarkTitleHome,
      @NonNull TextView tvExamDate, @NonNull TextView tvExamMarks, @NonNull TextView tvExamName,
      @NonNull TextView tvExamPosition, @NonNull TextView tvExamState,
      @NonNull TextView tvFailedExamCountHome, @NonNull TextView tvFailedExamTitleHome,
      @NonNull TextView tvGroupHome, @NonNull TextView tvHelloCommaHome,
      @NonNull TextView tvHelloHome, @NonNull TextView tvHighestMarkCountHome,
      @NonNull TextView tvHighestMarkTitleHome, @NonNull TextView tvLiveExamCountHome,
      @NonNull TextView tvLiveExamTitleHome, @NonNull TextView tvLowestMarkHome,
      @NonNull TextView tvLowestMarkTitleHome, @NonNull TextView tvPassedExamCountHome,
      @NonNull TextView tvPassedExamTitleHome, @NonNull TextView tvStudentNameHome,
      @NonNull TextView tvTotalMarksObtained, @NonNull WebView wvPrint) {
    // Stores references to the views already in the tree, so changes made through these fields act
    // directly on the displayed views.
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.circleView = circleView;
    this.clAvgMarkHome = clAvgMarkHome;
    this.clFailedExamHome = clFailedExamHome;
    this.clHighestMarkHome = clHighestMarkHome;
    this.clLiveExamHome = clLiveExamHome;
    this.clLowestMarkHome = clLowestMarkHome;
    this.clPassedExamHome = clPassedExamHome;
    this.cvCourseProgressHome = cvCourseProgressHome;
    this.examResultList = examResultList;
    this.firstGuide = firstGuide;
    this.fourthGuide = fourthGuide;
    this.guidelineVerticalHalf = guidelineVerticalHalf;
    this.header = header;
    this.ivAvgMarkIconHome = ivAvgMarkIconHome;
    this.ivFailedExamIconHome = ivFailedExamIconHome;
    this.ivHighestMarkIconHome = ivHighestMarkIconHome;
    this.ivLiveExamIconHome = ivLiveExamIconHome;
    this.ivLowestMarkIconHome = ivLowestMarkIconHome;
    this.ivPassedExamIconHome = ivPassedExamIconHome;
    this.llExamResult = llExamResult;
    this.secondGuide = secondGuide;
    this.swipeRefresh = swipeRefresh;
    this.thirdGuide = thirdGuide;
    this.tvAvgMarkCountHome = tvAvgMarkCountHome;
    this.tvAvgMarkTitleHome = tvAvgMarkTitleHome;
    this.tvExamDate = tvExamDate;
    this.tvExamMarks = tvExamMarks;
    this.tvExamName = tvExamName;
    this.tvExamPosition = tvExamPosition;
    this.tvExamState = tvExamState;
    this.tvFailedExamCountHome = tvFailedExamCountHome;
    this.tvFailedExamTitleHome = tvFailedExamTitleHome;
    this.tvGroupHome = tvGroupHome;
    this.tvHelloCommaHome = tvHelloCommaHome;
    this.tvHelloHome = tvHelloHome;
    this.tvHighestMarkCountHome = tvHighestMarkCountHome;
    this.tvHighestMarkTitleHome = tvHighestMarkTitleHome;
    this.tvLiveExamCountHome = tvLiveExamCountHome;
    this.tvLiveExamTitleHome = tvLiveExamTitleHome;
    this.tvLowestMarkHome = tvLowestMarkHome;
    this.tvLowestMarkTitleHome = tvLowestMarkTitleHome;
    this.tvPassedExamCountHome = tvPassedExamCountHome;
    this.tvPassedExamTitleHome = tvPassedExamTitleHome;
    this.tvStudentNameHome = tvStudentNameHome;
    this.tvTotalMarksObtained = tvTotalMarksObtained;
    this.wvPrint = wvPrint;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers can use
   * the root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching. With no parent, LayoutInflater cannot build layout
   * params for the root, so the root element's layout_ attributes are dropped and the caller must
   * place the view in a container itself.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent given, the inflater uses it to build layout params for the root even though it
   * never attaches there. Passing attachToParent as true requires a non-null parent, because
   * addView is then called on it.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true, LayoutInflater.inflate returns the parent
    // instead of the new root, and bind would then search the wrong tree. Attaching is done by
    // hand below instead.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    // addView appends the root as the parent's last child, using the layout params built during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Accepts a view whose children include every required id and whose own type is
   * CoordinatorLayout. Children are searched with ViewBindings.findChildViewById, which returns
   * null for an id it cannot find.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each break leaves this block at once and skips the remaining lookups, so only the first
    // missing view is reported. For example, if both btnPrint and wvPrint are absent, the message
    // names btnPrint because it is checked first.
    missingId: {
      // Lookups follow the same alphabetical order as the fields. Each assigns id before
      // searching, so the error path can name it.
      id = R.id.btnPrint;
      FloatingActionButton btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.circleView;
      CircleProgressView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.clAvgMarkHome;
      ConstraintLayout clAvgMarkHome = ViewBindings.findChildViewById(rootView, id);
      if (clAvgMarkHome == null) {
        break missingId;
      }

      id = R.id.clFailedExamHome;
      ConstraintLayout clFailedExamHome = ViewBindings.findChildViewById(rootView, id);
      if (clFailedExamHome == null) {
        break missingId;
      }

      id = R.id.clHighestMarkHome;
      ConstraintLayout clHighestMarkHome = ViewBindings.findChildViewById(rootView, id);
      if (clHighestMarkHome == null) {
        break missingId;
      }

      id = R.id.clLiveExamHome;
      ConstraintLayout clLiveExamHome = ViewBindings.findChildViewById(rootView, id);
      if (clLiveExamHome == null) {
        break missingId;
      }

      id = R.id.clLowestMarkHome;
      ConstraintLayout clLowestMarkHome = ViewBindings.findChildViewById(rootView, id);
      if (clLowestMarkHome == null) {
        break missingId;
      }

      id = R.id.clPassedExamHome;
      ConstraintLayout clPassedExamHome = ViewBindings.findChildViewById(rootView, id);
      if (clPassedExamHome == null) {
        break missingId;
      }

      id = R.id.cvCourseProgressHome;
      CardView cvCourseProgressHome = ViewBindings.findChildViewById(rootView, id);
      if (cvCourseProgressHome == null) {
        break missingId;
      }

      // Ids with underscores map to camelCase locals: R.id.exam_result_list fills examResultList.
      id = R.id.exam_result_list;
      RecyclerView examResultList = ViewBindings.findChildViewById(rootView, id);
      if (examResultList == null) {
        break missingId;
      }

      id = R.id.first_guide;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.fourth_guide;
      Guideline fourthGuide = ViewBindings.findChildViewById(rootView, id);
      if (fourthGuide == null) {
        break missingId;
      }

      id = R.id.guidelineVerticalHalf;
      Guideline guidelineVerticalHalf = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalHalf == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivAvgMarkIconHome;
      ImageView ivAvgMarkIconHome = ViewBindings.findChildViewById(rootView, id);
      if (ivAvgMarkIconHome == null) {
        break missingId;
      }

      id = R.id.ivFailedExamIconHome;
      ImageView ivFailedExamIconHome = ViewBindings.findChildViewById(rootView, id);
      if (ivFailedExamIconHome == null) {
        break missingId;
      }

      id = R.id.ivHighestMarkIconHome;
      ImageView ivHighestMarkIconHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHighestMarkIconHome == null) {
        break missingId;
      }

      id = R.id.ivLiveExamIconHome;
      ImageView ivLiveExamIconHome = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveExamIconHome == null) {
        break missingId;
      }

      id = R.id.ivLowestMarkIconHome;
      ImageView ivLowestMarkIconHome = ViewBindings.findChildViewById(rootView, id);
      if (ivLowestMarkIconHome == null) {
        break missingId;
      }

      id = R.id.ivPassedExamIconHome;
      ImageView ivPassedExamIconHome = ViewBindings.findChildViewById(rootView, id);
      if (ivPassedExamIconHome == null) {
        break missingId;
      }

      id = R.id.llExamResult;
      LinearLayoutCompat llExamResult = ViewBindings.findChildViewById(rootView, id);
      if (llExamResult == null) {
        break missingId;
      }

      id = R.id.second_guide;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.third_guide;
      Guideline thirdGuide = ViewBindings.findChildViewById(rootView, id);
      if (thirdGuide == null) {
        break missingId;
      }

      id = R.id.tvAvgMarkCountHome;
      TextView tvAvgMarkCountHome = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgMarkCountHome == null) {
        break missingId;
      }

      id = R.id.tvAvgMarkTitleHome;
      TextView tvAvgMarkTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgMarkTitleHome == null) {
        break missingId;
      }

      id = R.id.tv_exam_date;
      TextView tvExamDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExamDate == null) {
        break missingId;
      }

      id = R.id.tv_exam_marks;
      TextView tvExamMarks = ViewBindings.findChildViewById(rootView, id);
      if (tvExamMarks == null) {
        break missingId;
      }

      id = R.id.tv_exam_name;
      TextView tvExamName = ViewBindings.findChildViewById(rootView, id);
      if (tvExamName == null) {
        break missingId;
      }

      id = R.id.tv_exam_position;
      TextView tvExamPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvExamPosition == null) {
        break missingId;
      }

      id = R.id.tv_exam_state;
      TextView tvExamState = ViewBindings.findChildViewById(rootView, id);
      if (tvExamState == null) {
        break missingId;
      }

      id = R.id.tvFailedExamCountHome;
      TextView tvFailedExamCountHome = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedExamCountHome == null) {
        break missingId;
      }

      id = R.id.tvFailedExamTitleHome;
      TextView tvFailedExamTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedExamTitleHome == null) {
        break missingId;
      }

      id = R.id.tvGroupHome;
      TextView tvGroupHome = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupHome == null) {
        break missingId;
      }

      id = R.id.tvHelloCommaHome;
      TextView tvHelloCommaHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHelloCommaHome == null) {
        break missingId;
      }

      id = R.id.tvHelloHome;
      TextView tvHelloHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHelloHome == null) {
        break missingId;
      }

      id = R.id.tvHighestMarkCountHome;
      TextView tvHighestMarkCountHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHighestMarkCountHome == null) {
        break missingId;
      }

      id = R.id.tvHighestMarkTitleHome;
      TextView tvHighestMarkTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHighestMarkTitleHome == null) {
        break missingId;
      }

      id = R.id.tvLiveExamCountHome;
      TextView tvLiveExamCountHome = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveExamCountHome == null) {
        break missingId;
      }

      id = R.id.tvLiveExamTitleHome;
      TextView tvLiveExamTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveExamTitleHome == null) {
        break missingId;
      }

      id = R.id.tvLowestMarkHome;
      TextView tvLowestMarkHome = ViewBindings.findChildViewById(rootView, id);
      if (tvLowestMarkHome == null) {
        break missingId;
      }

      id = R.id.tvLowestMarkTitleHome;
      TextView tvLowestMarkTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvLowestMarkTitleHome == null) {
        break missingId;
      }

      id = R.id.tvPassedExamCountHome;
      TextView tvPassedExamCountHome = ViewBindings.findChildViewById(rootView, id);
      if (tvPassedExamCountHome == null) {
        break missingId;
      }

      id = R.id.tvPassedExamTitleHome;
      TextView tvPassedExamTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvPassedExamTitleHome == null) {
        break missingId;
      }

      id = R.id.tvStudentNameHome;
      TextView tvStudentNameHome = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNameHome == null) {
        break missingId;
      }

      id = R.id.tvTotalMarksObtained;
      TextView tvTotalMarksObtained = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMarksObtained == null) {
        break missingId;
      }

      // This is the final lookup; reaching the return below means every id was found.
      id = R.id.wvPrint;
      WebView wvPrint = ViewBindings.findChildViewById(rootView, id);
      if (wvPrint == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a CoordinatorLayout. Any other type throws
      // ClassCastException here, but only after all child lookups have succeeded.
      return new HomeFragmentBinding((CoordinatorLayout) rootView, btnPrint, circleView,
          clAvgMarkHome, clFailedExamHome, clHighestMarkHome, clLiveExamHome, clLowestMarkHome,
          clPassedExamHome, cvCourseProgressHome, examResultList, firstGuide, fourthGuide,
          guidelineVerticalHalf, header, ivAvgMarkIconHome, ivFailedExamIconHome,
          ivHighestMarkIconHome, ivLiveExamIconHome, ivLowestMarkIconHome, ivPassedExamIconHome,
          llExamResult, secondGuide, swipeRefresh, thirdGuide, tvAvgMarkCountHome,
          tvAvgMarkTitleHome, tvExamDate, tvExamMarks, tvExamName, tvExamPosition, tvExamState,
          tvFailedExamCountHome, tvFailedExamTitleHome, tvGroupHome, tvHelloCommaHome, tvHelloHome,
          tvHighestMarkCountHome, tvHighestMarkTitleHome, tvLiveExamCountHome, tvLiveExamTitleHome,
          tvLowestMarkHome, tvLowestMarkTitleHome, tvPassedExamCountHome, tvPassedExamTitleHome,
          tvStudentNameHome, tvTotalMarksObtained, wvPrint);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/entry name, so a failure at swipe_refresh gives a message ending in
    // id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
