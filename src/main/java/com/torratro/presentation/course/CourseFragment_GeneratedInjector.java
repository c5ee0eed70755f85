/*
 * Declares one method through which a CourseFragment instance receives its injected members.
 */
package com.torratro.presentation.course;

public interface CourseFragment_GeneratedInjector {
  void injectCourseFragment(CourseFragment courseFragment);
}
