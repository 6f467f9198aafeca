/*
 * Holds one video's title, description, thumbnail, ids, link and video strings, plus its product
 * id. Both ProductVideoModel and TVCVideoModel list entries of this type, so changing a field here
 * changes both video lists.
 */
package com.company.hitachi.BE;

public class ProductVideoBE {
	private String title;
	private String description;
	private String thumbnails;
	private String video_id;
	private String video_link;
	private String video;
	private String product_id;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getVideo_link() {
		return video_link;
	}

	public String getVideo() {
		return video;
	}

	public String getProduct_id() {
		return product_id;
	}
}
