package com.zenvotro.testsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.naming.Context;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletSessionLogic;
import com.zenvotro.util.misc.LogManager;

/**
 * Session logic that logs session and capability changes.
 */
public class TestSessionLogic implements SharedletSessionLogic, CapabilityListener, SessionListener {
	/** this is how I know about the rest of the Sharedlet on
	 * the same machine
	 */
	private Context m_myContext;

	/** Make me the session logic for this machine
	 * {@link SharedletSessionLogic#init}
	 * @param context My special slice of the Sharedlet world.
	 */
	public void init(Context context) {
		m_myContext = context; // save the references you need for later
                try {
                    
                    // If either lookup fails, the error is logged once and the listeners that were
                    // not yet added never receive events.
                    CapabilitiesManager manager = (CapabilitiesManager) context.lookup("services/CapabilitiesManager");
                    manager.addCapabilityListener(this);
                    SessionManager sessionManager = (SessionManager)context.lookup("services/SessionManager");
                    sessionManager.addSessionListener(this);
                } catch (Exception ex) {
                    LogManager.err("TestSessionLogic", "Unable to listen to capability changes");
                }
        }

	// Typically you would stop sharedlets and prehaps
	// save the name of running view Sharedlets to restart then when this is
	// over (and you can resume)
	public void suspend() {
	}

	/**
	 * Only logs; the listeners added in init are never removed here.
	 */
	public void shutdown() {
		LogManager.log("TestSessionLogic", "Shutting down...");
	}

	public void resume() {
	}
    
	/**
	 * The event source is expected to be a User; any other source throws ClassCastException.
	 */
	public void userJoined(SessionEvent evt) {
            User user = (User)evt.getSource();
            LogManager.log("TestSessionLogic", "User " + user.getUserID() + " has joined");
        }
        
	public void userLeft(SessionEvent evt) {
            User user = (User)evt.getSource();
            LogManager.log("TestSessionLogic", "User " + user.getUserID() + " has left");
        }
	
     /**  A value capability for a remote user has changed.
      * {@link CapabilityListener#remoteCapabilityChanged}
      * @param capability  string that names capability as given via console.
      *	@param remoteUser  This is user who's capabilities changed
      */
    public void remoteCapabilityChanged(String capability,
                                boolean isOn,
				UserID remoteUser) {
        LogManager.log("TestSessionLogic", "Capability '" + capability + "' is now " + isOn +
            " for user " + remoteUser);
    }

     /**  A value capability state of the session has changed.
      * {@link CapabilityListener#capabilityChanged}
      * @param capability  string that names capability as given via console.
      *	@param isOn  their value.
      */
    public void capabilityChanged(String capability, boolean isOn) {
    }

     /**  Your ONLY user role in the session has changed.
      * {@link CapabilityListener#roleChanged}
      *	@param role string name for value as expected by toolkit.
      */
    public void roleChanged(String role) {
    }
    
	/** MIME type of the sharedlet this logic belongs to.
	 * @return  The sharedlet MIME type.
	 */
	public String getSharedletMIME() {
		return TestSharedletInfo.g_sharedletMIME;
	}
}
