/*
 * Holds one brochure as two strings, an id and the brochure value, set and read through plain
 * accessors with no checks.
 */
package com.company.hitachi.BE;

public class BrochuresBE {

	private String brochures_id;
	private String product_brochures;

	public String getBrochures_id() {
		return brochures_id;
	}
	public void setBrochures_id(String brochures_id) {
		this.brochures_id = brochures_id;
	}
	public String getProduct_brochures() {
		return product_brochures;
	}
	public void setProduct_brochures(String product_brochures) {
		this.product_brochures = product_brochures;
	}

}
