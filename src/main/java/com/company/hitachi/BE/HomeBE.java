/*
 * Pairs a home-grid section's label with a drawable resource id; both are fixed at construction
 * and only read afterward.
 */
package com.company.hitachi.BE;

public class HomeBE {
	private String product_name;
	private int icon;

	public HomeBE(String product_name, int icon) {
		this.product_name = product_name;
		this.icon = icon;
	}

	public String getProduct_name() {
		return product_name;
	}

	public int getIcon() {
		return icon;
	}
}
