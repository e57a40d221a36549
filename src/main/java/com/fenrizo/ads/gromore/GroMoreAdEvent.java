/*
 * Immutable record of one ad's status change, assembled by a builder that only this package can
 * construct. Type, status and slot id are fixed by the builder's constructor, while code and
 * message stay at 0 and null unless set.
 */
package com.fenrizo.ads.gromore;

/**
 * One status change of one ad, delivered through the listeners' onStatusChanged. Code is 0 and
 * message null unless set.
 */
public final class GroMoreAdEvent {

    private final GroMoreAdType adType;
    private final GroMoreAdStatus status;
    private final String slotId;
    /**
     * 0 unless setCode is called; error events carry the failure code here.
     */
    private final int code;
    private final String message;

    private GroMoreAdEvent(Builder builder) {
        adType = builder.adType;
        status = builder.status;
        slotId = builder.slotId;
        code = builder.code;
        message = builder.message;
    }

    public GroMoreAdType getAdType() {
        return adType;
    }

    public GroMoreAdStatus getStatus() {
        return status;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Outside code can call the setters and build on a builder it is handed, but cannot create
     * one.
     */
    public static final class Builder {
        private final GroMoreAdType adType;
        private final GroMoreAdStatus status;
        private final String slotId;
        private int code;
        private String message;

        /**
         * Package-private, so only this package starts events; none of the arguments is checked
         * for null.
         */
        Builder(GroMoreAdType adType, GroMoreAdStatus status, String slotId) {
            this.adType = adType;
            this.status = status;
            this.slotId = slotId;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GroMoreAdEvent build() {
            return new GroMoreAdEvent(this);
        }
    }
}
