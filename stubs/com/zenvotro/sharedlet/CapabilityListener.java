/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.concepts.UserID;

/**
 * Told of capability and role changes.
 */
public interface CapabilityListener {
	/**
	 * @param capability a capability of this participant
	 * @param enabled its new state
	 */
	void capabilityChanged(String capability, boolean enabled);

	/**
	 * @param capability a capability of another participant
	 * @param enabled its new state
	 * @param remoteUser that participant
	 */
	void remoteCapabilityChanged(String capability, boolean enabled, UserID remoteUser);

	/**
	 * @param role this participant's new role
	 */
	void roleChanged(String role);
}
