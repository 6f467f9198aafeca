/*
 * Holds the list of available POP items under the field avilable_pop, for reading only.
 */
package com.company.hitachi.model;

import com.company.hitachi.BE.PopBE;

import java.util.ArrayList;

public class PopModel {
	private ArrayList<PopBE> avilable_pop;

	public ArrayList<PopBE> getAvilable_pop() {
		return avilable_pop;
	}
}
