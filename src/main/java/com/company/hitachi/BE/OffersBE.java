/*
 * Describes one offer by its name, thumbnail and attachment strings; without setters, the fields
 * can only be read here.
 */
package com.company.hitachi.BE;

public class OffersBE {
	private String offer_name;
	private String thumbnail;
	private String attachment;

	public String getOffer_name() {
		return offer_name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getAttachment() {
		return attachment;
	}
}
