/*
 * Turns one ad impression's eCPM data into a realtime revenue upload, or into an invalid payload
 * carrying a reason code, without touching the network. The build overload that takes an
 * EcpmInfoSource does all the work; the other one only wraps the mediation SDK object. It checks
 * the upload URL, code id, eCPM and app id in that order and returns at the first failure. It then
 * resolves device and user identifiers from SDK config overrides and the privacy-gated device
 * source. Finally it packs everything, with a timestamp from the injected clock, into one request.
 */
package com.fenrizo.ads.gromore;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 构建 GroMore realtime revenue 请求体。
 *
 * <p>这里只做字段组装和基础校验，不做网络请求。
 */
final class RevenuePayloadBuilder {
    private static final String CHANNEL_GROMORE = "gromore";
    private static final String EVENT_TYPE_IMPRESSION = "IMPRESSION";
    /**
     * Every payload built here reports exactly one impression.
     */
    private static final int DEFAULT_IMPRESSION_COUNT = 1;

    private final ReportEnvironment environment;
    private final DeviceInfoSource deviceInfoSource;
    private final ReportEndpointResolver endpointResolver;
    private final Clock clock;

    /**
     * Default wiring: device identifiers and the endpoint both come from the same environment, and
     * timestamps come from the system clock.
     */
    RevenuePayloadBuilder(ReportEnvironment environment) {
        this(environment,
                new EnvironmentDeviceInfoSource(environment),
                new ReportEndpointResolver(environment),
                System::currentTimeMillis);
    }

    /**
     * Takes every collaborator explicitly, so the clock, device source and endpoint resolver can
     * be replaced. The environment may be null; each read of it below is null-checked.
     */
    RevenuePayloadBuilder(
            ReportEnvironment environment,
            DeviceInfoSource deviceInfoSource,
            ReportEndpointResolver endpointResolver,
            Clock clock
    ) {
        this.environment = environment;
        this.deviceInfoSource = deviceInfoSource;
        this.endpointResolver = endpointResolver;
        this.clock = clock;
    }

    /**
     * A null SDK object gives the same "ecpm_info_null" result as the adapter overload, so callers
     * see one reason for both entry points.
     */
    RevenuePayload build(MediationAdEcpmInfo ecpmInfo, String codeId, String adType) {
        if (ecpmInfo == null) {
            return RevenuePayload.invalid("ecpm_info_null");
        }
        return build(new MediationEcpmInfoSource(ecpmInfo), codeId, adType);
    }

    RevenuePayload build(EcpmInfoSource ecpmInfo, String codeId, String adType) {
        if (ecpmInfo == null) {
            return RevenuePayload.invalid("ecpm_info_null");
        }
        // The URL is checked before any eCPM field is read, so a bad endpoint wins over every
        // other reason code.
        String uploadUrl = endpointResolver.revenueUrl(null);
        if (!ReportPayloadSanitizer.isValidHttpUrl(uploadUrl)) {
            return RevenuePayload.invalid("invalid_upload_url");
        }

        String requestId = ReportPayloadSanitizer.trimToNull(ecpmInfo.requestId());
        // An explicit codeId wins; blank or whitespace falls back to the slot id. For example,
        // codeId " " with slotId "102" resolves to "102", and if both are blank the result is
        // "missing_code_id".
        String resolvedCodeId = firstNonEmpty(codeId, ecpmInfo.slotId());
        // The eCPM is parsed before the code id check, but its failure is reported only after a
        // missing code id.
        BigDecimal ecpm = parseEcpm(ecpmInfo.ecpm());
        if (resolvedCodeId == null) {
            return RevenuePayload.invalid("missing_code_id");
        }
        if (ecpm == null) {
            return RevenuePayload.invalid("invalid_ecpm");
        }
        // A null environment means no app id, so every build without an environment ends as
        // "missing_app_id".
        String appId = environment != null ? environment.apiAppId : null;
        if (appId == null) {
            return RevenuePayload.invalid("missing_app_id");
        }

        // An OAID override from the SDK config is used first. The device source is asked only when
        // privacy consent is present, so without consent no device-level OAID is read.
        String oaid = firstNonEmpty(GroMoreSdk.resolveRealtimeRevenueOaid(sdkConfig()), hasPrivacyConsent() ? deviceInfoSource.oaid() : null);
        // Android id has its own consent check and is sent as its own field even when a configured
        // device id takes precedence below.
        String androidId = hasPrivacyConsent() ? deviceInfoSource.androidId() : null;
        String device = firstNonEmpty(GroMoreSdk.resolveRealtimeRevenueDeviceId(sdkConfig()), androidId);
        String userId = GroMoreSdk.resolveRealtimeRevenueUserId(sdkConfig());

        // Optional text fields are trimmed to null so blank values are sent as absent. The
        // impression count and event type are fixed, and the timestamp is taken at build time, not
        // at upload time.
        GroMoreCollectorApi.RealtimeRevenueRequest request = new GroMoreCollectorApi.RealtimeRevenueRequest(
                appId,
                requestId,
                resolvedCodeId,
                ReportPayloadSanitizer.trimToNull(ecpmInfo.slotId()),
                CHANNEL_GROMORE,
                ReportPayloadSanitizer.trimToNull(ecpmInfo.subChannel()),
                ecpm,
                DEFAULT_IMPRESSION_COUNT,
                EVENT_TYPE_IMPRESSION,
                environment != null ? environment.packageName : null,
                environment != null ? environment.versionName : null,
                oaid,
                device,
                androidId,
                userId,
                ReportPayloadSanitizer.trimToNull(ecpmInfo.sdkName()),
                ReportPayloadSanitizer.trimToNull(ecpmInfo.customSdkName()),
                ReportPayloadSanitizer.trimToNull(ecpmInfo.ritType()),
                ReportPayloadSanitizer.trimToNull(ecpmInfo.segmentId()),
                ReportPayloadSanitizer.trimToNull(ecpmInfo.abTestId()),
                ReportPayloadSanitizer.trimToNull(ecpmInfo.scenarioId()),
                ReportPayloadSanitizer.trimToNull(ecpmInfo.levelTag()),
                ecpmInfo.reqBiddingType(),
                ReportPayloadSanitizer.filterEmpty(ecpmInfo.customData()),
                clock.currentTimeMillis()
        );
        // The adType is not part of the request body; it travels on the payload for logging and
        // keys.
        return RevenuePayload.valid(uploadUrl, requestId, resolvedCodeId, adType, request);
    }

    /**
     * A null environment counts as no consent.
     */
    private boolean hasPrivacyConsent() {
        return environment != null && environment.hasPrivacyConsent();
    }

    private GroMoreSdkConfig sdkConfig() {
        return environment != null ? environment.sdkConfig : null;
    }

    /**
     * Returns null for blank or non-numeric input so that build can map it to "invalid_ecpm".
     * "12.50" keeps its scale as 12.50, while "abc" yields null.
     */
    private static BigDecimal parseEcpm(String ecpm) {
        String value = ReportPayloadSanitizer.trimToNull(ecpm);
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Both candidates are trimmed first, so a whitespace-only first value does not block the
     * second.
     */
    private static String firstNonEmpty(String first, String second) {
        String value = ReportPayloadSanitizer.trimToNull(first);
        return value != null ? value : ReportPayloadSanitizer.trimToNull(second);
    }

    private static String firstNonEmpty(String first, String second, String third) {
        String value = firstNonEmpty(first, second);
        return value != null ? value : ReportPayloadSanitizer.trimToNull(third);
    }

    /**
     * Lets timestamps in the request come from a controllable source instead of the wall clock.
     */
    interface Clock {
        long currentTimeMillis();
    }

    /**
     * Raw eCPM fields as the SDK provides them. Values may be null or padded, because build trims
     * and validates them itself.
     */
    interface EcpmInfoSource {
        String requestId();

        String slotId();

        String ecpm();

        String subChannel();

        String sdkName();

        String customSdkName();

        String ritType();

        String segmentId();

        String abTestId();

        String scenarioId();

        String levelTag();

        Integer reqBiddingType();

        Map<String, String> customData();
    }

    /**
     * Returns identifiers on demand; build calls it only after its consent check passes.
     */
    interface DeviceInfoSource {
        String androidId();

        String oaid();
    }

    /**
     * Adapts DeviceInfoProvider to DeviceInfoSource by forwarding both calls unchanged.
     */
    private static final class EnvironmentDeviceInfoSource implements DeviceInfoSource {
        private final DeviceInfoProvider delegate;

        EnvironmentDeviceInfoSource(ReportEnvironment environment) {
            this.delegate = new DeviceInfoProvider(environment);
        }

        @Override
        public String androidId() {
            return delegate.androidId();
        }

        @Override
        public String oaid() {
            return delegate.oaid();
        }
    }

    /**
     * Forwards each getter of the mediation object unchanged, leaving all cleanup to build.
     */
    private static final class MediationEcpmInfoSource implements EcpmInfoSource {
        private final MediationAdEcpmInfo delegate;

        MediationEcpmInfoSource(MediationAdEcpmInfo delegate) {
            this.delegate = delegate;
        }

        @Override
        public String requestId() {
            return delegate.getRequestId();
        }

        @Override
        public String slotId() {
            return delegate.getSlotId();
        }

        @Override
        public String ecpm() {
            return delegate.getEcpm();
        }

        @Override
        public String subChannel() {
            return delegate.getSubChannel();
        }

        @Override
        public String sdkName() {
            return delegate.getSdkName();
        }

        @Override
        public String customSdkName() {
            return delegate.getCustomSdkName();
        }

        @Override
        public String ritType() {
            return delegate.getRitType();
        }

        @Override
        public String segmentId() {
            return delegate.getSegmentId();
        }

        @Override
        public String abTestId() {
            return delegate.getAbTestId();
        }

        @Override
        public String scenarioId() {
            return delegate.getScenarioId();
        }

        @Override
        public String levelTag() {
            return delegate.getLevelTag();
        }

        @Override
        public Integer reqBiddingType() {
            return delegate.getReqBiddingType();
        }

        @Override
        public Map<String, String> customData() {
            return delegate.getCustomData();
        }
    }
}
