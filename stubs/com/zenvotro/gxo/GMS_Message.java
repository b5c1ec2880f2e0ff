/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

import java.util.Hashtable;

/**
 * A message with string properties.
 */
public class GMS_Message {
	private Hashtable m_properties = new Hashtable();

	/**
	 * @param name the property name
	 * @param value its value, sent as its string form
	 */
	public void setProperty(String name, Object value) {
		m_properties.put(name, String.valueOf(value));
	}

	/**
	 * @param name the property name
	 * @return its value, or null
	 */
	public Object getProperty(String name) {
		return m_properties.get(name);
	}

	/**
	 * @return all properties by name
	 */
	Hashtable getProperties() {
		return m_properties;
	}
}
