/*
 * Interface declaring a single method that takes a SplashActivity instance to inject.
 */
package com.torratro.presentation;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
