/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.concepts;

/**
 * The identity of a participant; equal ids are equal.
 */
public class UserID {
	private String m_id;

	/**
	 * @param id the user id string
	 */
	public UserID(String id) {
		m_id = id;
	}

	/**
	 * @return the user id string
	 */
	public String getID() {
		return m_id;
	}

	public boolean equals(Object other) {
		return other instanceof UserID && m_id.equals(((UserID) other).m_id);
	}

	public int hashCode() {
		return m_id.hashCode();
	}

	public String toString() {
		return m_id;
	}
}
