/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.concepts;

/**
 * A participant of a session.
 */
public class User {
	private UserID m_userID;
	private String m_firstName;

	/**
	 * @param userID the participant's id
	 * @param firstName the participant's first name
	 */
	public User(UserID userID, String firstName) {
		m_userID = userID;
		m_firstName = firstName;
	}

	/**
	 * @return the participant's id
	 */
	public UserID getUserID() {
		return m_userID;
	}

	/**
	 * @return the participant's first name
	 */
	public String getFirstName() {
		return m_firstName;
	}
}
