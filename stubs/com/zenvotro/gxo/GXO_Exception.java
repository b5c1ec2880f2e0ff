/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

/**
 * Thrown when a message can not be made, read or sent.
 */
public class GXO_Exception extends Exception {
	/**
	 * @param message what went wrong
	 */
	public GXO_Exception(String message) {
		super(message);
	}
}
