package com.ttlock.bl.sdk.entity;

/**
 * How an NB-IoT wake time is given: a point in the day or an interval.
 */
public enum NBAwakeTimeType {
    /**
     * Declaration order fixes ordinal(), so new types belong at the end.
     */
    TIME_POINT, TIME_INTERVAL
}
