/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.util.misc.LogManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * One participant's connection to the session server and its own copy of the session state. Every
 * event comes back from the server to every viewer in one order, and each viewer applies it on the
 * Swing event thread, where the listeners are called.
 */
public class Session implements SessionManager, CapabilitiesManager, CommunicationService, TokenService {
	private SharedletRCUtil m_info;
	private Socket m_socket;
	private DataOutputStream m_out;
	private User m_myUser;
	private boolean m_joined;
	private Vector m_participants = new Vector();
	/** role name by user id */
	private Hashtable m_roles = new Hashtable();
	/** Vector of enabled moderatable elements by user id */
	private Hashtable m_enabled = new Hashtable();
	private Hashtable m_tokens = new Hashtable();
	private Hashtable m_streams = new Hashtable();
	private Vector m_sessionListeners = new Vector();
	private Vector m_capabilityListeners = new Vector();
	private Vector m_tokenListeners = new Vector();

	/**
	 * Joins the session; returns once the earlier events are applied.
	 *
	 * @param host the session server's host
	 * @param port the session server's port
	 * @param userID this participant's id
	 * @param role this participant's role, as the sharedlet registers it
	 * @param info the sharedlet's roles and capabilities
	 * @throws IOException when the server can not be reached
	 * @throws InterruptedException when interrupted while joining
	 */
	public Session(String host, int port, String userID, String role, SharedletRCUtil info)
			throws IOException, InterruptedException {
		m_info = info;
		m_myUser = new User(new UserID(userID), userID);
		m_socket = new Socket(host, port);
		m_out = new DataOutputStream(new BufferedOutputStream(m_socket.getOutputStream()));
		DataInputStream in = new DataInputStream(new BufferedInputStream(m_socket.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					String[] event = SessionServer.read(in);
					SwingUtilities.invokeLater(() -> apply(event));
				}
			} catch (IOException ex) {
				LogManager.log("Session", userID + " is no longer connected");
			}
		});
		reader.setDaemon(true);
		reader.start();
		send("JOIN", role);
		synchronized (this) {
			while (!m_joined) {
				wait();
			}
		}
	}

	/**
	 * Sends an event to every viewer; this participant's id follows its kind.
	 *
	 * @param event the kind of event, then its values
	 */
	public synchronized void send(String... event) {
		String[] sent = new String[event.length + 1];
		sent[0] = event[0];
		sent[1] = myID();
		System.arraycopy(event, 1, sent, 2, event.length - 1);
		try {
			SessionServer.write(m_out, sent);
			m_out.flush();
		} catch (IOException ex) {
			LogManager.err("Session", "Unable to reach the session server", ex);
		}
	}

	/**
	 * Leaves the session.
	 */
	public void leave() {
		send("LEAVE");
		try {
			m_socket.close();
		} catch (IOException ex) {
			LogManager.err("Session", "Unable to close the connection", ex);
		}
	}

	private String myID() {
		return m_myUser.getUserID().getID();
	}

	private void apply(String[] event) {
		String kind = event[0];
		String from = event[1];
		if (kind.equals("JOIN")) {
			User user = new User(new UserID(from), from);
			m_participants.addElement(user);
			m_roles.put(from, event[2]);
			m_enabled.put(from, new Vector());
			if (from.equals(myID())) {
				synchronized (this) {
					m_joined = true;
					notifyAll();
				}
			} else {
				fireSession(user, true);
			}
		} else if (kind.equals("LEAVE")) {
			for (Enumeration e = m_participants.elements(); e.hasMoreElements();) {
				User user = (User) e.nextElement();
				if (user.getUserID().getID().equals(from)) {
					m_participants.removeElement(user);
					fireSession(user, false);
					break;
				}
			}
		} else if (kind.equals("MSG")) {
			GMS_Stream stream = (GMS_Stream) m_streams.get(event[2]);
			if (stream != null) {
				GMS_TextMessage msg = new GMS_TextMessage();
				msg.setText(event[3]);
				for (int i = 4; i + 1 < event.length; i += 2) {
					msg.setProperty(event[i], event[i + 1]);
				}
				stream.deliver(msg);
			}
		} else if (kind.equals("ROLE") || kind.equals("ENABLE")) {
			String id = event[2];
			Vector before = capabilities(id);
			if (kind.equals("ROLE")) {
				m_roles.put(id, event[3]);
			} else {
				Vector enabled = (Vector) m_enabled.get(id);
				enabled.removeElement(event[3]);
				if (event[4].equals("true")) {
					enabled.addElement(event[3]);
				}
			}
			fireCapabilities(id, before, capabilities(id));
			if (kind.equals("ROLE") && id.equals(myID())) {
				for (Enumeration e = ((Vector) m_capabilityListeners.clone()).elements(); e.hasMoreElements();) {
					((CapabilityListener) e.nextElement()).roleChanged(event[3]);
				}
			}
		} else {
			applyToken(kind, from, event);
		}
	}

	private void applyToken(String kind, String from, String[] event) {
		Token token = (Token) m_tokens.get(event[2]);
		if (kind.equals("CREATE")) {
			if (token == null) {
				token = new Token(event[2], from);
				m_tokens.put(event[2], token);
				fireToken(from, token, true);
			}
		} else if (kind.equals("REQUEST")) {
			if (token != null && token.m_owner == null) {
				token.m_owner = from;
				fireToken(from, token, true);
			} else if (from.equals(myID())) {
				for (Enumeration e = ((Vector) m_tokenListeners.clone()).elements(); e.hasMoreElements();) {
					((TokenListener) e.nextElement()).tokenRequestDenied("Token " + event[2] + " is not free");
				}
			}
		} else if (token != null && from.equals(token.m_owner)) {
			// RELEASE, or GIVE to the user id that follows the name
			token.m_owner = kind.equals("GIVE") ? event[3] : null;
			fireToken(from, token, false);
			if (token.m_owner != null) {
				fireToken(token.m_owner, token, true);
			}
		}
	}

	private Vector capabilities(String id) {
		Vector capabilities = new Vector(m_info.getRolePart((String) m_roles.get(id), 0));
		for (Enumeration e = ((Vector) m_enabled.get(id)).elements(); e.hasMoreElements();) {
			capabilities.addElement(m_info.getModeratableCapability((String) e.nextElement()));
		}
		return capabilities;
	}

	private void fireCapabilities(String id, Vector before, Vector after) {
		for (Enumeration c = m_info.getCapabilities().elements(); c.hasMoreElements();) {
			String capability = (String) c.nextElement();
			boolean enabled = after.contains(capability);
			if (before.contains(capability) != enabled) {
				for (Enumeration e = ((Vector) m_capabilityListeners.clone()).elements(); e.hasMoreElements();) {
					CapabilityListener listener = (CapabilityListener) e.nextElement();
					if (id.equals(myID())) {
						listener.capabilityChanged(capability, enabled);
					} else {
						listener.remoteCapabilityChanged(capability, enabled, new UserID(id));
					}
				}
			}
		}
	}

	private void fireSession(User user, boolean joined) {
		for (Enumeration e = ((Vector) m_sessionListeners.clone()).elements(); e.hasMoreElements();) {
			SessionListener listener = (SessionListener) e.nextElement();
			if (joined) {
				listener.userJoined(new SessionEvent(user));
			} else {
				listener.userLeft(new SessionEvent(user));
			}
		}
	}

	private void fireToken(String id, Token token, boolean gained) {
		if (id.equals(myID())) {
			for (Enumeration e = ((Vector) m_tokenListeners.clone()).elements(); e.hasMoreElements();) {
				TokenListener listener = (TokenListener) e.nextElement();
				if (gained) {
					listener.tokenGained(token);
				} else {
					listener.tokenLost(token);
				}
			}
		}
	}

	private void require(String capability) throws PermissionDeniedException {
		if (!capabilities(myID()).contains(capability)) {
			throw new PermissionDeniedException("'" + capability + "' is needed");
		}
	}

	// SessionManager

	public void addSessionListener(SessionListener listener) {
		if (!m_sessionListeners.contains(listener)) {
			m_sessionListeners.addElement(listener);
		}
	}

	public User getMyUser() {
		return m_myUser;
	}

	public Vector getParticipants() {
		return m_participants;
	}

	// CapabilitiesManager

	public void addCapabilityListener(CapabilityListener listener) {
		if (!m_capabilityListeners.contains(listener)) {
			m_capabilityListeners.addElement(listener);
		}
	}

	public Vector getModeratableElements(String mime) {
		return m_info.getRolePart((String) m_roles.get(myID()), 2);
	}

	public boolean isCapable(String mime, String capability) {
		return capabilities(myID()).contains(capability);
	}

	public void enableRemoteModeratable(String mime, String element, UserID user) throws PermissionDeniedException {
		require("give");
		send("ENABLE", user.getID(), element, "true");
	}

	public void disableRemoteModeratable(String mime, String element, UserID user) throws PermissionDeniedException {
		require("take");
		send("ENABLE", user.getID(), element, "false");
	}

	public String getRemoteApplicationRole(UserID user) {
		return ((String) m_roles.get(user.getID())).toLowerCase();
	}

	public void setRemoteApplicationRole(UserID user, String role) throws PermissionDeniedException {
		require("moderate");
		send("ROLE", user.getID(), m_info.findRole(role));
	}

	// CommunicationService

	public GMS_Stream findStream(String mime) {
		return (GMS_Stream) m_streams.get(mime);
	}

	public GMS_Stream createStream(String mime) {
		GMS_Stream stream = new GMS_Stream(this, mime);
		m_streams.put(mime, stream);
		return stream;
	}

	// TokenService

	public void addTokenListener(TokenListener listener) {
		if (!m_tokenListeners.contains(listener)) {
			m_tokenListeners.addElement(listener);
		}
	}

	public void createToken(String name) throws PermissionDeniedException {
		if (m_tokens.containsKey(name)) {
			throw new PermissionDeniedException("Token " + name + " exists");
		}
		send("CREATE", name);
	}

	public void requestToken(String name) {
		send("REQUEST", name);
	}

	public void releaseToken(String name) {
		send("RELEASE", name);
	}

	public void giveToken(String name, String userID) throws PermissionDeniedException {
		Token token = (Token) m_tokens.get(name);
		if (token == null || !myID().equals(token.m_owner)) {
			throw new PermissionDeniedException("Token " + name + " is not yours");
		}
		send("GIVE", name, userID);
	}
}
