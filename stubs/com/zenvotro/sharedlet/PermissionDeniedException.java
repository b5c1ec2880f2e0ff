/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Thrown when the participant lacks the capability an action needs.
 */
public class PermissionDeniedException extends Exception {
	/**
	 * @param message what was refused
	 */
	public PermissionDeniedException(String message) {
		super(message);
	}
}
