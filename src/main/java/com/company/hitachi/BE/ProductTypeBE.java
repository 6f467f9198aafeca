/*
 * Describes one category type by id and name, with the lists of ratings and tonnages that belong
 * to it. The lists are stored and returned by reference, are null until set, and are
 * package-private.
 */
package com.company.hitachi.BE;

import java.util.ArrayList;

public class ProductTypeBE {
	private String id;

	private String Category_type;

	ArrayList<ProductRatingBE> product_rating;

	ArrayList<TonnageBE> tonnage;

	public ArrayList<ProductRatingBE> getProduct_rating() {
		return product_rating;
	}

	public void setProduct_rating(ArrayList<ProductRatingBE> product_rating) {
		this.product_rating = product_rating;
	}

	public ArrayList<TonnageBE> getTonnage() {
		return tonnage;
	}

	public void setTonnage(ArrayList<TonnageBE> tonnage) {
		this.tonnage = tonnage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory_type() {
		return Category_type;
	}

	public void setCategory_type(String category_type) {
		Category_type = category_type;
	}

}
