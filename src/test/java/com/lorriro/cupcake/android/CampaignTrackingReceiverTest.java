package com.lorriro.cupcake.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the install referrer broadcast with the gift code unlocks the paid version. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTrackingReceiverTest {
	static String code(String androidId) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5")
				.digest(("market://details?id=com.lorriro.cupcake" + androidId).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, md5));
	}

	static int referrer(Context context, String medium) {
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=scribbleracergift&utm_medium=" + medium));
		shadowOf(Looper.getMainLooper()).idle();
		return context.getSharedPreferences("SETTINGS", 0).getInt("noble", 0);
	}

	@Test
	public void onlyTheRightGiftCodeUnlocks() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01d2e4b687");
		assertEquals(0, referrer(context, code("another device")));
		assertEquals(532, referrer(context, code("5f3a9c01d2e4b687")));
	}
}
