/*
 * Holds three font IDs; bold and regular are assigned at class initialization.
 */
package com.brinorel.ui;

public final class FontIds
{
  public static final int roboto_bold;
  public static final int roboto_light = 2131230721;
  public static final int roboto_regular;

  static
  {
    roboto_bold = 2131230720;
    roboto_regular = 2131230722;
  }
}
