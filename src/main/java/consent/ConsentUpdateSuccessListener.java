package consent;

import m6.w0_2;

/**
 * The consent info update answered: the manager decides from the new status.
 */
public class ConsentUpdateSuccessListener implements w0_2.SuccessListener {
	private final GdprManager manager;

	public ConsentUpdateSuccessListener(GdprManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConsentInfoUpdateSuccess() {
		// No status is passed on here. The manager reads it from the consent information.
		manager.onConsentResolved();
	}
}
