/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Told of the other participants' joins and leaves.
 */
public interface SessionListener {
	/**
	 * @param event its source is the User who joined
	 */
	void userJoined(SessionEvent event);

	/**
	 * @param event its source is the User who left
	 */
	void userLeft(SessionEvent event);
}
