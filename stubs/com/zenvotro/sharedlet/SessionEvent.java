/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.concepts.User;

import java.util.EventObject;

/**
 * A participant joined or left; the source is the User.
 */
public class SessionEvent extends EventObject {
	/**
	 * @param user the participant
	 */
	public SessionEvent(User user) {
		super(user);
	}
}
