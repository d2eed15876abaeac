package billing.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Store billing client: there is no store here, so nothing is paid. A
 * launched purchase flow stays open until finishFlow (called by a test, as the user in the
 * store's screen) ends it; a paid flow is owned from then on.
 */
public class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, String sku);
	}

	private final PurchasesUpdatedListener listener;
	private final List<String> owned = new ArrayList<String>();
	/** The sku of the open purchase flow, or null. */
	public String pendingSku;

	public BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public void launchBillingFlow(Activity activity, String sku) {
		pendingSku = sku;
	}

	/** Ends the open purchase flow, paid or cancelled by the user. */
	public void finishFlow(boolean paid) {
		String sku = pendingSku;
		pendingSku = null;
		if (paid) {
			owned.add(sku);
		}
		listener.onPurchasesUpdated(paid ? OK : USER_CANCELED, sku);
	}

	public List<String> queryPurchases() {
		return new ArrayList<String>(owned);
	}

	/**
	 * Empty in this stub; the real client closes its store service connection.
	 */
	public void endConnection() {
	}
}
