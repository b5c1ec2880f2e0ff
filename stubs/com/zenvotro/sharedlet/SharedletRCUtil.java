/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The capabilities, moderatable elements and roles a sharedlet registers.
 */
public class SharedletRCUtil {
	private Vector m_capabilities = new Vector();
	private Hashtable m_moderatables = new Hashtable();
	private Hashtable m_roles = new Hashtable();

	/**
	 * @param capabilities the sharedlet's capabilities, comma separated
	 */
	public void setCapabilities(String capabilities) {
		m_capabilities = split(capabilities);
	}

	/**
	 * @param element a moderatable element
	 * @param capability the capability it carries when enabled
	 */
	public void setModeratable(String element, String capability) {
		m_moderatables.put(element, capability);
	}

	/**
	 * @param name the role's name
	 * @param capabilities its capabilities, comma separated
	 * @param views the names of its views, comma separated
	 * @param moderatables its moderatable elements, comma separated
	 */
	public void setRole(String name, String capabilities, String views, String moderatables) {
		m_roles.put(name, new Vector[] {split(capabilities), split(views), split(moderatables)});
	}

	/**
	 * @return the sharedlet's capabilities
	 */
	public Vector getCapabilities() {
		return m_capabilities;
	}

	/**
	 * @param element a moderatable element
	 * @return the capability it carries, or null
	 */
	public String getModeratableCapability(String element) {
		return (String) m_moderatables.get(element);
	}

	/**
	 * @param name a role's name in any case
	 * @return the role's name as registered, or null
	 */
	public String findRole(String name) {
		for (java.util.Enumeration e = m_roles.keys(); e.hasMoreElements();) {
			String role = (String) e.nextElement();
			if (role.equalsIgnoreCase(name)) {
				return role;
			}
		}
		return null;
	}

	/**
	 * @param role a registered role
	 * @param part 0 for its capabilities, 1 its views, 2 its moderatable elements
	 * @return that list, empty for an unknown role
	 */
	public Vector getRolePart(String role, int part) {
		Vector[] parts = (Vector[]) m_roles.get(role);
		return parts == null ? new Vector() : parts[part];
	}

	private static Vector split(String list) {
		Vector items = new Vector();
		StringTokenizer tokens = new StringTokenizer(list, ",");
		while (tokens.hasMoreTokens()) {
			items.addElement(tokens.nextToken().trim());
		}
		return items;
	}
}
