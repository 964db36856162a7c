/*
 * Stand-in for Google Play's in-app billing helper: one bought item.
 */
package heb.apps.server.billing.util;

public class Purchase {

	private String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
