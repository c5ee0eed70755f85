/*
 * Declares one method through which a CoursesFragment instance receives its injected members.
 */
package com.torratro.presentation.home.fragments;

public interface CoursesFragment_GeneratedInjector {
  void injectCoursesFragment(CoursesFragment coursesFragment);
}
