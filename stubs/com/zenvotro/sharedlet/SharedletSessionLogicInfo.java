/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Describes a session logic; the logic's class is this class's name less "Info".
 */
public interface SharedletSessionLogicInfo {
	/**
	 * @return the logic's name
	 */
	String getID();
}
