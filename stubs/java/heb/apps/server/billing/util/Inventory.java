/*
 * Stand-in for Google Play's in-app billing helper: the purchases the user owns.
 */
package heb.apps.server.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	boolean erasePurchase(String sku) {
		return purchases.remove(sku) != null;
	}
}
