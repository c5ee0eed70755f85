package com.torratro.presentation.home;

/**
 * Component hook that fills the injected fields of HomeActivity.
 */
public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
