package com.torratro.utilities;

@SuppressWarnings("unused")
public final class R {
  private R() {
  }
}
