/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Where the viewer places a view: "control", "present" or "application".
 */
public class JavaViewConstraints {
	private String m_area;

	/**
	 * @param area the viewer's area
	 */
	public JavaViewConstraints(String area) {
		m_area = area;
	}

	/**
	 * @return the viewer's area
	 */
	public String getArea() {
		return m_area;
	}
}
