package consent;

import android.view.View;

import billing.InAppBillingHandler;

import com.lorriro.cupcake.android.gdpr.GdprActivity;

import m6.v_2;
import m6.w0_2;

/**
 * Consent state of the consent screen: runGdprCheck in GdprActivity asks the consent SDK, this
 * class answers with the game (settled), the minimum consent view (required) or the no internet
 * view (failed request). Status 1 (not required) and 3 (obtained) are settled.
 */
public class GdprManager {

	public GdprActivity activity;
	public w0_2 consentInformation;
	/** Reset the stored consent on the next check (once), as the start intent asked. */
	public boolean resetStatus;
	public boolean consentRequired;
	public InAppBillingHandler inAppBillingHandler;

	public GdprManager(GdprActivity activity, boolean isReset) {
		this.activity = activity;
		this.resetStatus = isReset;
		// There is no game yet, so a remove-ads purchase made here is stored and starts the game.
		inAppBillingHandler = new InAppBillingHandler(activity, null);
		inAppBillingHandler.init();
	}

	public void resetConsent() {
		if (consentInformation == null) {
			// Created on first use, so a reset also works before the first check.
			consentInformation = v_2.a(activity).b();
		}
		consentInformation.reset();
		// The reset happens once per start intent.
		resetStatus = false;
	}

	public void updateConsentRequired() {
		// Only status 1 clears the flag. The consent information must be set before this is
		// called.
		consentRequired = consentInformation.a() != 1;
	}

	public void onConsentResolved() {
		updateConsentRequired();
		int status = consentInformation.a();
		if (status == 1 || status == 3) {
			activity.onGdprOk();
		} else {
			// back asks again, with the consent reset as "manage options" does
			show(activity.minimumConsentContainer, true);
		}
	}

	public void onConsentFailed() {
		// back retries, as the retry button does
		show(activity.noInternetContainer, false);
	}

	private void show(View container, boolean resetOnBack) {
		activity.bgImage.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		// Set for both views. resetOnBack picks what back does.
		activity.minimumConsentShown = true;
		activity.resetOnBack = resetOnBack;
	}
}
