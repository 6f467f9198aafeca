/*
 * Holds a POP item's name, thumbnail and attachment strings; the class only exposes them for
 * reading.
 */
package com.company.hitachi.BE;

public class PopBE {
	private String name;
	private String thumbnail;
	private String attachment;

	public String getName() {
		return name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getAttachment() {
		return attachment;
	}
}
