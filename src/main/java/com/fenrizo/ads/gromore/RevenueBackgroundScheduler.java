/*
 * Schedules one JobScheduler job that runs RevenueFlushJobService to flush queued revenue reports,
 * and cancels it on request. Both operations swallow every Throwable, so callers never see
 * scheduling errors.
 */
package com.fenrizo.ads.gromore;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

final class RevenueBackgroundScheduler implements RevenueReportQueue.BackgroundScheduler {
    /**
     * Masking with 0x0fffffff clears the sign bit, so the id is a fixed non-negative int derived
     * from the string's hash.
     */
    static final int JOB_ID = "com.fenrizo.ads.gromore.REVENUE_FLUSH".hashCode() & 0x0fffffff;

    private static final long MINIMUM_LATENCY_MILLIS = 1_000L;
    private static final long OVERRIDE_DEADLINE_MILLIS = 30_000L;
    private static final long BACKOFF_MILLIS = 10_000L;

    private final Context context;

    RevenueBackgroundScheduler(Context context) {
        // Keeps the application context when one is available and falls back to the given context
        // otherwise. A null context makes schedule and cancel no-ops.
        Context applicationContext = context == null ? null : context.getApplicationContext();
        this.context = applicationContext == null ? context : applicationContext;
    }

    @Override
    public void schedule() {
        try {
            JobScheduler scheduler = jobScheduler();
            if (scheduler == null) {
                return;
            }
            // An already pending job is left alone, so repeated schedule calls neither replace it
            // nor reset its timing.
            if (scheduler.getPendingJob(JOB_ID) != null) {
                return;
            }
            // The job may run on any network, between 1 and 30 seconds after scheduling. Retries
            // back off exponentially from a 10-second base.
            JobInfo jobInfo = new JobInfo.Builder(
                    JOB_ID,
                    new ComponentName(context, RevenueFlushJobService.class)
            ).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(MINIMUM_LATENCY_MILLIS)
                    .setOverrideDeadline(OVERRIDE_DEADLINE_MILLIS)
                    .setBackoffCriteria(BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                    .build();
            scheduler.schedule(jobInfo);
        } catch (Throwable ignored) {
            // Scheduling is best-effort.
        }
    }

    @Override
    public void cancel() {
        try {
            JobScheduler scheduler = jobScheduler();
            if (scheduler != null) {
                scheduler.cancel(JOB_ID);
            }
        } catch (Throwable ignored) {
            // Best-effort cleanup.
        }
    }

    private JobScheduler jobScheduler() {
        if (context == null) {
            return null;
        }
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}
