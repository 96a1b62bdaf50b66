/*
 * Sets the log-entry DAO and logger fields of a BaseVideoCallLogWorker, taking one value from each
 * of two providers per injection. Its static setters are also called by the VideoCallBiLogWorker
 * and VideoCallLogWorker injectors, so the base fields are filled the same way for each.
 */
package com.brinorel.logger.sysmon.sync;

import com.brinorel.diagnostics.Logger;
import com.brinorel.logger.database.dao.LogDao;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The LogEvent type parameter only carries the worker's type argument through, so one injector
 * class serves workers of any event type.
 */
public final class BaseVideoCallLogWorker_MembersInjector<LogEvent> implements MembersInjector<BaseVideoCallLogWorker<LogEvent>> {
  private final Provider<LogDao> logEntryDaoProvider;

  private final Provider<Logger> analyticsDelegateProvider;

  public BaseVideoCallLogWorker_MembersInjector(
      final Provider<LogDao> logEntryDaoProvider,
      final Provider<Logger> analyticsDelegateProvider) {

    this.logEntryDaoProvider = logEntryDaoProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  public static <LogEvent> MembersInjector<BaseVideoCallLogWorker<LogEvent>> create(
      final Provider<LogDao> logEntryDaoProvider,
      final Provider<Logger> analyticsDelegateProvider) {

    return new BaseVideoCallLogWorker_MembersInjector<LogEvent>(logEntryDaoProvider, analyticsDelegateProvider);
  }

  public static <LogEvent> void injectAnalyticsDelegate(
      final BaseVideoCallLogWorker<LogEvent> instance,
      final Logger analyticsDelegate) {
    // The field is assigned directly from another class, so it must not be private on the worker.
    instance.analyticsDelegate = analyticsDelegate;
  }

  public static <LogEvent> void injectLogEntryDao(
      final BaseVideoCallLogWorker<LogEvent> instance,
      final LogDao logEntryDao) {
    instance.logEntryDao = logEntryDao;
  }

  @Override
  public void injectMembers(final BaseVideoCallLogWorker<LogEvent> instance) {
    // The DAO is set before the logger. Each provider's get runs once per call, so whether workers
    // share an object depends on that provider.
    injectLogEntryDao(instance, logEntryDaoProvider.get());
    injectAnalyticsDelegate(instance, analyticsDelegateProvider.get());
  }
}
