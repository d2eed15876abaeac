package consent;

import android.util.Log;

import m6.w0_2;

/**
 * The consent info update failed (no internet): the manager shows the retry view.
 */
public class ConsentUpdateFailureListener implements w0_2.FailureListener {
	private final GdprManager manager;

	public ConsentUpdateFailureListener(GdprManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConsentInfoUpdateFailure(String error) {
		// The error is only logged, and every failure leads to the retry view.
		Log.d("Debug", "consent info update failed: " + error);
		manager.onConsentFailed();
	}
}
