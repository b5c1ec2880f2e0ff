package com.zenvotro.svgsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

/**
 * The class that implements the logic portion of the svg sharedlet.
 * 
 */
public class SVGSessionLogic implements SharedletSessionLogic,	CapabilityListener {
	private Context m_myContext;

	/**
	 * Initializes me.
	 * 
	 * @param context
	 *            context
	 */
	public void init(Context context) {
		m_myContext = context;
	}

	/**
	 * Called when the session is suspended.
	 */
	public void suspend() {
	}

	/**
	 * My deinitializer.
	 */
	public void shutdown() {
		// Shutdown, suspend and resume hold no state; only shutdown leaves a trace in the log.
		LogManager.log("SVGSessionLogic", "Shutting down...");
	}

	/**
	 * Called when the session is resumed.
	 */
	public void resume() {
	}

	/**
	 * Called in logic element of sharedlet when a participant has joined the
	 * session this is running on.
	 * 
	 * @param evt
	 */
	public void userJoined(SessionEvent evt) {
		// The event source is cast to User; a source of any other type throws ClassCastException.
		User user = (User) evt.getSource();

		LogManager.log("SVGSessionLogic", "User "
				+ user.getUserID() + " has joined");
	}

	/**
	 * Called in logic element of sharedlet when a participant has left the
	 * session this is running on.
	 * 
	 * @param evt
	 */
	public void userLeft(SessionEvent evt) {
		User user = (User) evt.getSource();
		LogManager.log("SVGSessionLogic", "User " + user.getUserID()
				+ " has left");
	}

	/**
	 * Gets the mime type for which we are providing a session logic handler.
	 * 
	 * @return mime type
	 */
	public String getSharedletMIME() {
		return SVGSharedletInfo.g_sharedletMIME;
	}

	/**
	 * Called in the logic element of the sharedlet when another user has
	 * changed his capability for notification.
	 * 
	 * @param capabilityName
	 *            name of capability that changed state
	 * @param enabled
	 *            the new state of the capability
	 * @param remoteUserID
	 *            the UserID of the user that changed the capability
	 */

	public void remoteCapabilityChanged(String capabilityName, boolean enabled,
			UserID remoteUserID) {
		// Logs only; a remote capability change alters no state in the logic element.
		LogManager.log("SVGSessionLogic", "Capability '" + capabilityName
				+ "' is now " + enabled + " for user "	+ remoteUserID);
	}

	/**
	 * Called when a capability changes state.
	 * 
	 * @param capability
	 *            name of capability that changed state
	 * @param enabled
	 *            the new state of the capability
	 */
	public void capabilityChanged(String capability, boolean enabled) {
	}

	public void roleChanged(String roleName) {

	}
}
