/*
 * Checks that both purchase buttons reach the billing handler: the consent screen's button and
 * PurchasesManager.buy inside the game. The billing client stub records the requested SKU in
 * pendingSku, and finishFlow(boolean) ends the flow as paid or not paid. Nothing is granted until
 * a paid flow finishes.
 */
package com.lorriro.cupcake.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import billing.InAppBillingHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.PurchasesManager;
import com.lorriro.cupcake.android.gdpr.GdprActivity;

import m6.c1_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both purchase buttons reach the billing handler; only a finished paid flow pays. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingHandlerTest {
	static final String SKU = PurchasesManager.SKU_REMOVE_ADS;

	@Test
	public void consentScreenPurchasePaysOnlyWhenTheFlowIsPaid() {
		c1_2.answerFails = false;
		// Status 2 keeps the consent screen open, so its purchase button can be clicked.
		c1_2.answerStatus = 2;
		GdprActivity activity = GdprActivityTest.start();
		InAppBillingHandler handler = activity.gdprManager.inAppBillingHandler;
		activity.purchaseButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SKU, handler.billingClient.pendingSku);
		// Starting the flow alone stores no "noble" value and opens no game.
		assertEquals(0, activity.getSharedPreferences("SETTINGS", 0).getInt("noble", 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		handler.billingClient.finishFlow(true);
		// A paid flow stores 532 and then starts the game.
		assertEquals(532, activity.getSharedPreferences("SETTINGS", 0).getInt("noble", 0));
		GdprActivityTest.assertGameStarted(activity);
	}

	@Test
	public void gameBuyReachesTheHandlerAndPaidFlowRemovesAds() {
		Gdx.app = mock(Application.class);
		// postRunnable runs its argument at once, so work the handler posts to the game thread
		// happens inside the test.
		doAnswer(call -> {
			((Runnable) call.getArgument(0)).run();
			return null;
		}).when(Gdx.app).postRunnable(any());
		Game game = mock(Game.class);
		InAppBillingHandler handler = new InAppBillingHandler(Robolectric.buildActivity(Activity.class).get(), game);
		PurchasesManager purchases = new PurchasesManager(game);
		// Mocked getters link Game to the real handler and PurchasesManager, so buy goes through
		// the game to the handler.
		when(game.getInAppPurchases()).thenReturn(handler);
		when(game.getPurchasesManager()).thenReturn(purchases);
		handler.init();
		purchases.buy(SKU);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SKU, handler.billingClient.pendingSku);
		handler.billingClient.finishFlow(false);
		// An unpaid flow must not remove ads.
		verify(game, never()).removeAds();
		// A new buy is needed to start a second flow, which is paid this time.
		purchases.buy(SKU);
		shadowOf(Looper.getMainLooper()).idle();
		handler.billingClient.finishFlow(true);
		verify(game).removeAds();
	}
}
