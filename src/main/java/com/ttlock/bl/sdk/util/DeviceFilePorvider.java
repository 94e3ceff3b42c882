/*
 * Public subclass with no members of its own; all of its behavior is inherited.
 */
package com.ttlock.bl.sdk.util;

import q.i_2;

public class DeviceFilePorvider extends i_2 {}
