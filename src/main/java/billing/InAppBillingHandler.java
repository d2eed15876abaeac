package billing;

import android.app.Activity;

import billing.client.BillingClient;

import com.badlogic.gdx.Gdx;
import com.lorriro.cupcake.Game;
import com.lorriro.cupcake.PurchasesManager;
import com.lorriro.cupcake.android.gdpr.GdprActivity;
import com.lorriro.cupcake.handlers.InAppPurchasesInterface;

/**
 * The Android billing handler, used by the consent screen (no game yet) and by the game. Only a
 * purchase the billing client reports as paid counts: in the game it goes to the purchases
 * manager, on the consent screen it is stored as the paid version and the game starts.
 */
public class InAppBillingHandler implements InAppPurchasesInterface,
		BillingClient.PurchasesUpdatedListener {

	public Activity activity;
	public BillingClient billingClient;
	private final Game game;

	public class PurchaseRunnable implements Runnable {
		private final String sku;

		public PurchaseRunnable(String sku) {
			this.sku = sku;
		}

		@Override
		public void run() {
			// Checked again when it runs, because dispose may clear the client after the purchase
			// was posted.
			if (billingClient != null) {
				billingClient.launchBillingFlow(activity, sku);
			}
		}
	}

	/**
	 * game is null on the consent screen.
	 */
	public InAppBillingHandler(Activity activity, Game game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	public void init() {
		// Calling init again keeps the existing client.
		if (billingClient == null) {
			billingClient = new BillingClient(this);
		}
	}

	@Override
	public void buy(String identifier) {
		// Before init or after dispose a purchase request is dropped. Otherwise the billing flow
		// starts on the UI thread.
		if (billingClient != null) {
			activity.runOnUiThread(new PurchaseRunnable(identifier));
		}
	}

	@Override
	public void restore() {
		if (billingClient != null) {
			// Every owned sku is reported as if it had just been bought, so restoring twice
			// reports it twice.
			for (String sku : billingClient.queryPurchases()) {
				purchased(sku);
			}
		}
	}

	@Override
	public void dispose() {
		if (billingClient != null) {
			billingClient.endConnection();
			billingClient = null;
		}
	}

	@Override
	public void onPurchasesUpdated(int responseCode, String sku) {
		// Cancelled or failed purchases, and updates without a sku, are ignored.
		if (responseCode == BillingClient.OK && sku != null) {
			purchased(sku);
		}
	}

	private void purchased(final String sku) {
		if (game != null) {
			// The purchases manager is reached on the render thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.getPurchasesManager().purchased(sku);
				}
			});
		} else if (sku.equals(PurchasesManager.SKU_REMOVE_ADS)) {
			// the same flag Game.removeAds writes through libGDX's preferences
			activity.getSharedPreferences("SETTINGS", 0).edit().putInt("noble", 532).commit();
			// Only the consent screen starts the game here. Any other activity just keeps the
			// stored flag.
			if (activity instanceof GdprActivity) {
				((GdprActivity) activity).onGdprOk();
			}
		}
	}
}
