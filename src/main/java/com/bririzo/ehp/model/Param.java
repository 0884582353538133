/*
 * Mutable name and value string pair, both starting as empty strings.
 */
package com.bririzo.ehp.model;

public class Param {

	public String name = "";
	public String value = "";
}
