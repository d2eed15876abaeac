package m6;

import android.app.Activity;

import g8.e_2;

/**
 * Stand-in for the ad-consent SDK's consent info update request (obfuscated names kept): run on
 * the requester's executor, it answers through the listeners as c1_2's answer fields say.
 */
public class b1_2 implements Runnable {
	private final c1_2 requester;
	private final w0_2.SuccessListener success;
	private final w0_2.FailureListener failure;

	public b1_2(c1_2 requester, Activity activity, e_2 parameters, w0_2.SuccessListener success,
			w0_2.FailureListener failure) {
		this.requester = requester;
		this.success = success;
		this.failure = failure;
	}

	@Override
	public void run() {
		w0_2 info = requester.info;
		synchronized (info.d) {
			info.e = false;
		}
		if (c1_2.answerFails) {
			failure.onConsentInfoUpdateFailure("network error");
		} else {
			info.prefs.edit().putInt("status", c1_2.answerStatus).commit();
			success.onConsentInfoUpdateSuccess();
		}
	}
}
