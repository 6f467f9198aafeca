/*
 * Gathers one product's details as strings, together with its list of brochures and its list of
 * video details. Each field is read and set directly with no checks, and both lists stay null
 * until their setters are called.
 */
package com.company.hitachi.BE;

import java.util.ArrayList;

public class ProductDetailBE {
	/**
	 * Field names start with a capital letter, so the setters can assign them without this.
	 * because the lower-case parameter names don't shadow them. Renaming a parameter to match its
	 * field would turn that assignment into a self-assignment.
	 */
	private String Product_name;
	private String Product_category;
	private String Category_type;
	private String Segment;
	private String Tonnage;
	private String Rating;
	private String Code;
	private String Remark;
	private String Product_image;
	private ArrayList<BrochuresBE> brochures;
	private ArrayList<VideoDetailBE> video_details;

	public String getProduct_name() {
		return Product_name;
	}

	public void setProduct_name(String product_name) {
		Product_name = product_name;
	}

	public String getProduct_category() {
		return Product_category;
	}

	public void setProduct_category(String product_category) {
		Product_category = product_category;
	}

	public String getCategory_type() {
		return Category_type;
	}

	public void setCategory_type(String category_type) {
		Category_type = category_type;
	}

	public String getSegment() {
		return Segment;
	}

	public void setSegment(String segment) {
		Segment = segment;
	}

	public String getTonnage() {
		return Tonnage;
	}

	public void setTonnage(String tonnage) {
		Tonnage = tonnage;
	}

	public String getRating() {
		return Rating;
	}

	public void setRating(String rating) {
		Rating = rating;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getProduct_image() {
		return Product_image;
	}

	public void setProduct_image(String product_image) {
		Product_image = product_image;
	}

	public ArrayList<BrochuresBE> getBrochures() {
		return brochures;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getBrochures and the reverse; setVideo_details works the same way.
	 */
	public void setBrochures(ArrayList<BrochuresBE> brochures) {
		this.brochures = brochures;
	}

	public ArrayList<VideoDetailBE> getVideo_details() {
		return video_details;
	}

	public void setVideo_details(ArrayList<VideoDetailBE> video_details) {
		this.video_details = video_details;
	}

}
