/*
 * A search answer made of a status and its products; it is Serializable so ProductDetail can
 * receive it whole as an Intent extra and index products by page.
 */
package com.company.hitachi.model;

import com.company.hitachi.BE.ProductSearchBE;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductSearchModel implements Serializable {
	private int status;
	private ArrayList<ProductSearchBE> products;

	public int getStatus() {
		return status;
	}

	public ArrayList<ProductSearchBE> getProducts() {
		return products;
	}
}
