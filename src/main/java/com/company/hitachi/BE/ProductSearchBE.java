/*
 * Describes one search result with its name, capacity and rating text, two picture strings and its
 * brochure list. ProductDetail joins the first three into its caption, pages through product_pic
 * and lists getBrochures under the current page.
 */
package com.company.hitachi.BE;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable because it travels inside the ProductSearchModel that ProductDetail receives as an
 * Intent extra.
 */
public class ProductSearchBE implements Serializable {
	private String product_name;
	private String capacity;
	private String rating;
	private String thumbnail_product_pic;
	private String product_pic;
	private ArrayList<BroucherBE> brochures;

	public String getProduct_name() {
		return product_name;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getRating() {
		return rating;
	}

	public String getThumbnail_product_pic() {
		return thumbnail_product_pic;
	}

	public String getProduct_pic() {
		return product_pic;
	}

	public ArrayList<BroucherBE> getBrochures() {
		return brochures;
	}
}
