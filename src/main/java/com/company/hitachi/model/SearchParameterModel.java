/*
 * Groups three lists: category types, product ratings and tonnages, each typed by its own BE
 * class. With no setters, the lists are only filled from outside and read through the getters.
 */
package com.company.hitachi.model;

import com.company.hitachi.BE.ProductRatingBE;
import com.company.hitachi.BE.ProductTonnageBE;
import com.company.hitachi.BE.ProductTypeBE;

import java.util.ArrayList;

public class SearchParameterModel {
	private ArrayList<ProductTypeBE> category_type;
	private ArrayList<ProductRatingBE> product_rating;
	private ArrayList<ProductTonnageBE> tonnage;

	public ArrayList<ProductTypeBE> getCategory_type() {
		return category_type;
	}

	public ArrayList<ProductRatingBE> getProduct_rating() {
		return product_rating;
	}

	public ArrayList<ProductTonnageBE> getTonnage() {
		return tonnage;
	}
}
