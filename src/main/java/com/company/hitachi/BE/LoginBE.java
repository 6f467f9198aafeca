/*
 * Carries a status code and a message; nothing in this class assigns either field.
 */
package com.company.hitachi.BE;

public class LoginBE {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
