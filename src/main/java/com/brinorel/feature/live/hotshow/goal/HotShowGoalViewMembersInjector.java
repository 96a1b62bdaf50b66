/*
 * Stores a presenter and a SessionPersistenceHelper into two separate fields of a HotShowGoalView,
 * so the two calls may run in either order.
 */
package com.brinorel.feature.live.hotshow.goal;

import com.brinorel.session.SessionPersistenceHelper;

import dagger.MembersInjector;

public final class HotShowGoalViewMembersInjector {
   public static void injectPresenter(final HotShowGoalView hotShowGoalView, final HotShowGoalContract.Presenter presenter)
   {
      hotShowGoalView.presenter = presenter;
   }
   
   /**
    * The goalHelper argument lands in sessionPersistenceHelper, and any earlier value is replaced.
    */
   public static void injectGoalHelper(final HotShowGoalView hotShowGoalView, final SessionPersistenceHelper goalHelper)
   {
      hotShowGoalView.sessionPersistenceHelper = goalHelper;
   }
}
