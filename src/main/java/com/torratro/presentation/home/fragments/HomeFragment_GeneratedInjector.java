/*
 * Declares one method through which a HomeFragment instance receives its injected members.
 */
package com.torratro.presentation.home.fragments;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
