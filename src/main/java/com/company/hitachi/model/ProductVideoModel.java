/*
 * Wraps a list of ProductVideoBE entries kept under the field video, exposed only for reading.
 */
package com.company.hitachi.model;

import com.company.hitachi.BE.ProductVideoBE;

import java.util.ArrayList;

public class ProductVideoModel {
	private ArrayList<ProductVideoBE> video;

	public ArrayList<ProductVideoBE> getVideo() {
		return video;
	}
}
