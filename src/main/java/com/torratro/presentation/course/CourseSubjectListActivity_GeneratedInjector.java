/*
 * Declares one method through which a CourseSubjectListActivity instance receives its injected
 * members.
 */
package com.torratro.presentation.course;

public interface CourseSubjectListActivity_GeneratedInjector {
  void injectCourseSubjectListActivity(CourseSubjectListActivity courseSubjectListActivity);
}
