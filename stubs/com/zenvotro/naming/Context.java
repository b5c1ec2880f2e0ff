/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.naming;

import java.util.Hashtable;

/**
 * Names bound to the services and views of a viewer.
 */
public class Context {
	private Hashtable m_bindings = new Hashtable();

	/**
	 * @param name the name
	 * @param object what it names
	 */
	public void bind(String name, Object object) {
		m_bindings.put(name, object);
	}

	/**
	 * @param name the name
	 * @return what it names
	 * @throws NamingException when the name is not bound
	 */
	public Object lookup(String name) throws NamingException {
		Object object = m_bindings.get(name);
		if (object == null) {
			throw new NamingException("Not bound: " + name);
		}
		return object;
	}
}
