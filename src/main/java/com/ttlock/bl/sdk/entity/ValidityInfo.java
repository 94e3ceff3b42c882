package com.ttlock.bl.sdk.entity;

/**
 * The validity period handed to the lock for a card or fingerprint.
 */
public class ValidityInfo {
}
