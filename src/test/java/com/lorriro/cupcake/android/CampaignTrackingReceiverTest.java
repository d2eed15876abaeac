/*
 * Sends install-referrer broadcasts under Robolectric and reads the "noble" value in the SETTINGS
 * preferences after each one. That value stays 0 for every referrer, including one with the right
 * source but a code not made for this device.
 */
package com.lorriro.cupcake.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An install referrer without the device's gift code leaves the paid version locked. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTrackingReceiverTest {
	static int referrer(Context context, String referrer) {
		// The main looper is idled so that the receiver has run before the preference is read, and
		// 0 is the default when nothing was stored.
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
		return context.getSharedPreferences("SETTINGS", 0).getInt("noble", 0);
	}

	@Test
	public void referrersWithoutTheGiftCodeChangeNothing() {
		Context context = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID gives the receiver a known device to check the gift code against.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01d2e4b687");
		assertEquals(0, referrer(context, "utm_source=scribbleracergift&utm_medium=0123456789abcdef0123456789abcdef"));
		assertEquals(0, referrer(context, "utm_source=newsletter&utm_medium=email"));
		assertEquals(0, referrer(context, ""));
	}
}
