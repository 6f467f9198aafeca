/*
 * Lists TVC videos as ProductVideoBE entries, the same type ProductVideoModel uses, under the
 * field TVC_Video.
 */
package com.company.hitachi.model;

import com.company.hitachi.BE.ProductVideoBE;

import java.util.ArrayList;

public class TVCVideoModel {
	private ArrayList<ProductVideoBE> TVC_Video;

	public ArrayList<ProductVideoBE> getTVC_Video() {
		return TVC_Video;
	}
}
