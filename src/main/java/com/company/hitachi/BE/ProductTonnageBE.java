/*
 * Holds a tonnage entry as an id string and a tonnage string, with plain accessors.
 */
package com.company.hitachi.BE;

public class ProductTonnageBE {
	private String id;
	private String tonnage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTonnage() {
		return tonnage;
	}

	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}

}
