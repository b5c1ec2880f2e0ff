/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Describes a view: its name, as the roles list it, and where it goes.
 */
public class SharedletViewInfoImpl {
	private String m_name;
	private JavaViewConstraints m_constraints;

	/**
	 * @param name the view's name
	 * @param constraints where the viewer places it
	 */
	public SharedletViewInfoImpl(String name, JavaViewConstraints constraints) {
		m_name = name;
		m_constraints = constraints;
	}

	/**
	 * @return the view's name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * @return where the viewer places it
	 */
	public JavaViewConstraints getConstraints() {
		return m_constraints;
	}
}
