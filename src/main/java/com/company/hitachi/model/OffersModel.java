/*
 * Wraps the offers answer as a status code and a list of offers; with no setters, both keep their
 * defaults unless filled from outside.
 */
package com.company.hitachi.model;

import com.company.hitachi.BE.OffersBE;

import java.util.ArrayList;

public class OffersModel {
	private int status;
	private ArrayList<OffersBE> offers;

	public int getStatus() {
		return status;
	}

	public ArrayList<OffersBE> getOffers() {
		return offers;
	}
}
