/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.concepts.User;

import java.util.Vector;

/**
 * The participants of the session.
 */
public interface SessionManager {
	/**
	 * @param listener told of the others' joins and leaves; a listener added twice is kept once
	 */
	void addSessionListener(SessionListener listener);

	/**
	 * @return this participant
	 */
	User getMyUser();

	/**
	 * @return every participant, this one included
	 */
	Vector getParticipants();
}
