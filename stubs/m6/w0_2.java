package m6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad-consent SDK's consent information (obfuscated names kept). a() is the
 * consent status, kept in the app's preferences as the SDK does: 0 unknown, 1 not required,
 * 2 required, 3 obtained. d guards e (a request is running); b sends the update requests.
 */
public class w0_2 {

	public interface SuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface FailureListener {
		void onConsentInfoUpdateFailure(String error);
	}

	public final Object d = new Object();
	public boolean e;
	public final c1_2 b = new c1_2(this);
	final SharedPreferences prefs;

	w0_2(Context context) {
		prefs = context.getSharedPreferences("consent_sdk", 0);
	}

	public int a() {
		return prefs.getInt("status", 0);
	}

	/** Forgets the consent status, as the SDK's reset does. */
	public void reset() {
		prefs.edit().clear().commit();
	}
}
