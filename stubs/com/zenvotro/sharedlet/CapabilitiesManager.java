/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.concepts.UserID;

import java.util.Vector;

/**
 * Roles, capabilities and moderatable elements of the participants.
 */
public interface CapabilitiesManager {
	/**
	 * @param listener told of capability changes; a listener added twice is kept once
	 */
	void addCapabilityListener(CapabilityListener listener);

	/**
	 * @param mime the sharedlet
	 * @return the moderatable elements of this participant's role
	 */
	Vector getModeratableElements(String mime);

	/**
	 * @param mime the sharedlet
	 * @param capability the capability
	 * @return whether the role or an enabled moderatable element gives it
	 */
	boolean isCapable(String mime, String capability);

	/**
	 * @param mime the sharedlet
	 * @param element the moderatable element
	 * @param user the participant who gets it
	 * @throws PermissionDeniedException without "give"
	 */
	void enableRemoteModeratable(String mime, String element, UserID user) throws PermissionDeniedException;

	/**
	 * @param mime the sharedlet
	 * @param element the moderatable element
	 * @param user the participant who loses it
	 * @throws PermissionDeniedException without "take"
	 */
	void disableRemoteModeratable(String mime, String element, UserID user) throws PermissionDeniedException;

	/**
	 * @param user a participant
	 * @return the role's name in lower case
	 */
	String getRemoteApplicationRole(UserID user);

	/**
	 * @param user a participant
	 * @param role the new role's name
	 * @throws PermissionDeniedException without "moderate"
	 */
	void setRemoteApplicationRole(UserID user, String role) throws PermissionDeniedException;
}
