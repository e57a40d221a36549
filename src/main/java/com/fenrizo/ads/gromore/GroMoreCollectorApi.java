/*
 * Retrofit service for the realtime revenue collector, paired with the request body it posts and
 * the answer it reads. Each call receives the full URL, sends one impression as a JSON body and
 * emits the parsed answer through an RxJava Single. The caller decides success from the answer's
 * code.
 */
package com.fenrizo.ads.gromore;

import java.math.BigDecimal;
import java.util.Map;

import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The collector that receives realtime revenue. The full upload URL comes with each call, so the
 * service's placeholder base URL is never used.
 */
interface GroMoreCollectorApi {

    @POST
    Single<RealtimeRevenueResponse> uploadRealtimeRevenue(
            @Url String uploadUrl,
            @Body RealtimeRevenueRequest request
    );

    /**
     * One impression, sent as JSON with these field names. Null fields are left out by Gson.
     */
    final class RealtimeRevenueRequest {
        /**
         * Field names here are the JSON keys sent, so renaming any field changes what the
         * collector receives.
         */
        final String appId;
        final String requestId;
        final String codeId;
        final String slotId;
        final String channel;
        final String subChannel;
        /**
         * BigDecimal keeps the exact decimal value through serialisation, with no float rounding.
         */
        final BigDecimal ecpm;
        /**
         * A primitive, so it is always sent, as 0 when unset.
         */
        final int impressionCount;
        final String eventType;
        final String packageName;
        final String versionName;
        final String oaid;
        final String device;
        final String androidId;
        final String userId;
        final String sdkName;
        final String customSdkName;
        final String ritType;
        final String segmentId;
        final String abTestId;
        final String scenarioId;
        final String levelTag;
        /**
         * Boxed so that it can be null and be left out, unlike the primitive count and timestamp.
         */
        final Integer reqBiddingType;
        /**
         * Sent as a nested JSON object of string pairs, or left out when null.
         */
        final Map<String, String> customData;
        final long timestamp;

        RealtimeRevenueRequest(
                String appId,
                String requestId,
                String codeId,
                String slotId,
                String channel,
                String subChannel,
                BigDecimal ecpm,
                int impressionCount,
                String eventType,
                String packageName,
                String versionName,
                String oaid,
                String device,
                String androidId,
                String userId,
                String sdkName,
                String customSdkName,
                String ritType,
                String segmentId,
                String abTestId,
                String scenarioId,
                String levelTag,
                Integer reqBiddingType,
                Map<String, String> customData,
                long timestamp
        ) {
            this.appId = appId;
            this.requestId = requestId;
            this.codeId = codeId;
            this.slotId = slotId;
            this.channel = channel;
            this.subChannel = subChannel;
            this.ecpm = ecpm;
            this.impressionCount = impressionCount;
            this.eventType = eventType;
            this.packageName = packageName;
            this.versionName = versionName;
            this.oaid = oaid;
            this.device = device;
            this.androidId = androidId;
            this.userId = userId;
            this.sdkName = sdkName;
            this.customSdkName = customSdkName;
            this.ritType = ritType;
            this.segmentId = segmentId;
            this.abTestId = abTestId;
            this.scenarioId = scenarioId;
            this.levelTag = levelTag;
            this.reqBiddingType = reqBiddingType;
            this.customData = customData;
            this.timestamp = timestamp;
        }
    }

    /**
     * The collector's answer; only code 200 means the report was taken.
     */
    final class RealtimeRevenueResponse {
        /**
         * Stays 0 when the answer has no code, which counts as not accepted.
         */
        int code;
        String message;
    }
}
