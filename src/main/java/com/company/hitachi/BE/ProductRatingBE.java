/*
 * Holds one rating as an id string and a value string, read and written through plain accessors
 * with no checks.
 */
package com.company.hitachi.BE;

public class ProductRatingBE {
	private String rating_id;
	private String rating_value;

	public String getRating_id() {
		return rating_id;
	}

	public void setRating_id(String rating_id) {
		this.rating_id = rating_id;
	}

	public String getRating_value() {
		return rating_value;
	}

	public void setRating_value(String rating_value) {
		this.rating_value = rating_value;
	}

}
