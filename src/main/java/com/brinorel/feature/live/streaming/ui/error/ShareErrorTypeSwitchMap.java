/*
 * Holds three separate ordinal lookup tables over ShareErrorType, each covering its own subset of
 * constants with 1-based case numbers. A constant missing from a table reads 0 there. Because the
 * tables are independent, the same constant can carry different numbers in different tables.
 */
package com.brinorel.feature.live.streaming.ui.error;

import com.brinorel.feature.sharedlive.model.error.ShareErrorType;

// Ordinal lookup tables for the switches over ShareErrorType.
public final class ShareErrorTypeSwitchMap {
  /**
   * Only DEFAULT (1) and ALREADY_PUBLISHING (2) are set here.
   */
  public static final int[] $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType = new int[ShareErrorType.values().length];
  /**
   * Blank final, assigned once in the static block. It maps NO_PUBLICATION_TO_SHARE,
   * PUBLISHER_ALREADY_SHARING and INVITATION_ALREADY_PENDING to 1, 2 and 3.
   */
  public static final int[] $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$;
  /**
   * Blank final with two entries. PUBLISHER_ALREADY_SHARING is 1 here but 2 in the previous table,
   * so each table must only be used by its own switch.
   */
  public static final int[] $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$$;

  static {
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType[ShareErrorType.DEFAULT.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType[ShareErrorType.ALREADY_PUBLISHING.ordinal()] = 2;
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$ = new int[ShareErrorType.values().length];
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$[ShareErrorType.NO_PUBLICATION_TO_SHARE.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$[ShareErrorType.PUBLISHER_ALREADY_SHARING.ordinal()] = 2;
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$[ShareErrorType.INVITATION_ALREADY_PENDING.ordinal()] = 3;
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$$ = new int[ShareErrorType.values().length];
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$$[ShareErrorType.PUBLISHER_ALREADY_SHARING.ordinal()] = 1;
    $SwitchMap$com$brinorel$feature$sharedlive$model$error$ShareErrorType$$[ShareErrorType.INVITATION_TIMED_OUT.ordinal()] = 2;
  }
}
