/*
 * Holds one featured video's name, description, thumbnail, id and feature link as strings; with no
 * constructor or setters, each getter returns null until the private fields are filled from
 * outside the class.
 */
package com.company.hitachi.BE;

public class FeaturedVideoBE {
	private String video_name;
	private String description;
	private String thumbnail;
	private String video_id;
	private String feature_video;

	public String getVideo_name() {
		return video_name;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getFeature_video() {
		return feature_video;
	}
}
