/*
 * Job that flushes pending realtime revenue on the main thread using the SDK's current config. It
 * reports completion ten seconds later and asks to be rescheduled while reports remain pending.
 */
package com.fenrizo.ads.gromore;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Background job that flushes pending realtime revenue reports.
 */
public final class RevenueFlushJobService extends JobService {
    private static final long FINISH_DELAY_MILLIS = 10_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onStartJob(JobParameters params) {
        handler.post(() -> runFlush(params));
        // Returning true keeps the job active until runFlush calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped early.
        return true;
    }

    private void runFlush(JobParameters params) {
        Context context = getApplicationContext();
        GroMoreSdkConfig config = GroMoreSdk.getConfigOrNull();
        if (config == null) {
            // With no config yet, the job finishes and asks to be retried under its backoff
            // policy.
            jobFinished(params, true);
            return;
        }
        GroMoreRealtimeRevenueReporter.flushPending(context, config);
        // After the fixed delay, hasPending decides whether the job asks to be rescheduled.
        handler.postDelayed(
                () -> jobFinished(params, GroMoreRealtimeRevenueReporter.hasPending(context)),
                FINISH_DELAY_MILLIS
        );
    }
}
