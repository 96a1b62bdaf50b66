/*
 * Holds one int id set in a static initializer, so it is not a compile-time constant.
 */
package com.brinorel.statistics;

public final class StatisticsViewIds {

  public static final int filters_view;

  static {
    filters_view = 2131558400;
  }
}
