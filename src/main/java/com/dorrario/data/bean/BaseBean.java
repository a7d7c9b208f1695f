/*
 * Holds a success flag and a raw string payload as two public fields.
 */
package com.dorrario.data.bean;

public class BaseBean {

	public boolean ok;

	public String data;
}
