/*
 * Watches keypad advertisements during fingerprint enrollment and turns the state each one reports
 * into progress, failure or completion calls on the controller's AddFingerprintCallback. It
 * re-arms or cancels the controller's timeout as it goes. When enrollment finishes successfully,
 * it stops the keypad scan and, half a second later, has the controller ask the lock for the new
 * fingerprint number.
 */
package com.ttlock.bl.sdk.mulfunkeypad.api;

import com.ttlock.bl.sdk.device.WirelessKeypad;
import com.ttlock.bl.sdk.keypad.ScanKeypadCallback;
import com.ttlock.bl.sdk.mulfunkeypad.callback.AddFingerprintCallback;
import com.ttlock.bl.sdk.mulfunkeypad.model.MultifunctionalKeypadError;

class FingerprintScanListener implements ScanKeypadCallback {
	final KeypadSetupController controller;

	public FingerprintScanListener(KeypadSetupController client) {
		controller = client;
	}

	@Override
	public void onScanKeyboardSuccess(WirelessKeypad mfk) {
		// Advertisements from any other keypad address are ignored.
		if(mfk.getAddress().equals(controller.keypadMac)) {
			switch (mfk.getStatus()) {
				case 1:
					controller.handler.removeCallbacks(controller.timeoutRunnable);
					// Each progress report restarts the timeout at twice the base delay, counted
					// from this report: 20000 ms with the default 10000.
					controller.handler.postDelayed(controller.timeoutRunnable, controller.timeoutMillis * 2);
					if (controller.callback != null && controller.callback instanceof AddFingerprintCallback) {
						// The total count is kept so that the final report can show completion,
						// for example 4 of 4.
						controller.progress = mfk.getTotalCount();
						((AddFingerprintCallback) controller.callback).onCollectFingerprint(mfk.getCurrentCount(), mfk.getTotalCount());
					}
					break;
				case 2:
					controller.handler.removeCallbacks(controller.timeoutRunnable);
					switch (mfk.getResult()) {
						case 0:
							if (controller.callback != null && controller.callback instanceof AddFingerprintCallback) {
								((AddFingerprintCallback) controller.callback).onCollectFingerprint(controller.progress, controller.progress);
							}
							MultifunctionalKeypadClient.getDefault().stopScanKeypad();
							// DelegatingRunnable kind 1 calls queryFingerprintResult below, which
							// hands over to the controller's query of the lock.
							controller.handler.postDelayed(new DelegatingRunnable(1, this), 500);
							break;
						case 1:
							// Failure and duplicate results leave the scan running and re-arm the
							// timeout, so another attempt can still be reported. notifyKeypadFail
							// does not reset the controller.
							controller.handler.postDelayed(controller.timeoutRunnable, controller.timeoutMillis * 2);
							controller.notifyKeypadFail(MultifunctionalKeypadError.FAILED);
							break;
						case 2:
							controller.handler.postDelayed(controller.timeoutRunnable, controller.timeoutMillis * 2);
							controller.notifyKeypadFail(MultifunctionalKeypadError.DUPLICATE_FINGERPRINT);
							break;
					}
					break;
			}
		}
	}



	@Override
	public void onScanFailed(int errcode) {
	}

	void queryFingerprintResult() {
		controller.queryFingerprintResult();
	}
}
