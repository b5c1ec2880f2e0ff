/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.naming;

/**
 * Thrown when a name is not bound.
 */
public class NamingException extends Exception {
	/**
	 * @param message what went wrong
	 */
	public NamingException(String message) {
		super(message);
	}
}
