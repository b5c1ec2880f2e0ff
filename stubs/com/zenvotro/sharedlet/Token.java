/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * A named token and the id of its owner, null when free.
 */
public class Token {
	private String m_name;
	String m_owner;

	Token(String name, String owner) {
		m_name = name;
		m_owner = owner;
	}

	/**
	 * @return the token's name
	 */
	public String getName() {
		return m_name;
	}

	public String toString() {
		return "{" + m_name + ":" + m_owner + "}";
	}
}
