package com.ttlock.bl.sdk.mulfunkeypad.api;

/**
 * One Runnable class for two jobs so both can be posted to and removed from the shared handler.
 */
public final class DelegatingRunnable implements Runnable {
	public final Object target;
	public final int kind;

	public DelegatingRunnable(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		// kind 0: scan timeout on the controller; otherwise: fingerprint result query from the listener
		switch (kind) {
		case 0:
		((KeypadSetupController)target).stopScanning();
		break;
		default:
			((FingerprintScanListener)target).queryFingerprintResult();
		}
	}
}
