package com.zenvotro.svgsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.CapabilityListener;
import com.zenvotro.sharedlet.CommunicationService;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.LauncherService;
import com.zenvotro.sharedlet.PermissionDeniedException;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.misc.LogManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.batik.apps.svgbrowser.JSVGViewerFrame;

/**
 * the control panel for the svg sharedlet. It holds the button that opens the
 * shared svg browser and it implements a few listeners for : userlist changes,
 * messages, capabilities
 * 
 */
public class SVGControlView extends JPanel implements SharedletView,
		ActionListener, MouseListener, GMS_MessageListener, SessionListener,
		CapabilityListener {

	private SharedletViewRenderer m_renderer;

	private CapabilitiesManager m_capabilitiesManager;

	private SessionManager m_sessionManager;

	private CommunicationService m_commService;

	private LauncherService m_launcherService;

	private GMS_Stream m_stream;

	private GMS_StreamPublisher m_publisher;

	private GMS_StreamSubscriber m_subscriber;

	private GMS_Stream m_streamForPrivate;

	private GMS_StreamPublisher m_publisherForPrivate;

	private GMS_StreamSubscriber m_subscriberForPublic;

	/**
	 * Static, so shared by every control view in the JVM; refreshed from the 1:browser capability
	 * on each activate.
	 */
	private static boolean canIopen = false;

	/**
	 * Static and shared across instances; a LAUNCH message is ignored while it is true, and
	 * ENABLEBUTTON clears it.
	 */
	public static boolean isBrowserOpened = false;

	private User m_myUser;

	private String m_myUserName;

	private JSVGViewerFrame batikFrame;

	private JTextField m_urlTextField = new JTextField(20);

	/**
	 * Static and assigned in jbInit, so it is null until a view is built, and each new view
	 * replaces the button every instance refers to.
	 */
	public static JButton m_actionButton;

	private JComboBox m_userList = new JComboBox();

	private JButton m_giveButton = new JButton();

	private JButton m_takeButton = new JButton();

	private JButton m_promoteButton = new JButton();

	private JButton m_demoteButton = new JButton();

	private JButton m_openButton = new JButton();

	private JFileChooser m_fileChooser = new JFileChooser();

	public SVGControlView() {

		try {
			Context initCtx = ContextManager.getInitialContext();

			CommunicationService commService = (CommunicationService) initCtx
					.lookup("services/CommunicationService");

			// Reuse an existing stream for this MIME type so all participants share one channel;
			// create it only when none exists yet.
			m_stream = commService.findStream(SVGSharedletInfo.g_sharedletMIME);
			if (m_stream == null) {
				m_stream = commService.createStream(SVGSharedletInfo.g_sharedletMIME);
			}

			m_launcherService = (LauncherService) initCtx
					.lookup("services/LauncherService");

			m_publisher = m_stream.createPublisher();
			m_subscriber = m_stream.createSubscriber();
			m_subscriber.setMessageListener(this);

			m_capabilitiesManager = (CapabilitiesManager) initCtx
					.lookup("services/CapabilitiesManager");

			m_capabilitiesManager.addCapabilityListener(this);
			// debug printout of all moderatable elements
			Enumeration e = m_capabilitiesManager.getModeratableElements(
					SVGSharedletInfo.g_sharedletMIME).elements();

			while (e.hasMoreElements()) {
				String moderatableElement = (String) e.nextElement();
				LogManager.log("SVGSharedlet",
						"Visible Moderatable Element: " + moderatableElement);
			}

			m_sessionManager = (SessionManager) initCtx
					.lookup("services/SessionManager");
			m_sessionManager.addSessionListener(this);

			// Get my user info
			m_myUser = m_sessionManager.getMyUser();
			// Only the first name goes out with messages, as the "username" property.
			m_myUserName = m_myUser.getFirstName();

			e = m_sessionManager.getParticipants().elements();

			//We want to get a list of the participants in the sharedlet window.
			while (e.hasMoreElements()) {
				User participant = (User) e.nextElement();
				// The list holds UserID objects; give, take, promote and demote cast the selection
				// back to UserID.
				m_userList.addItem(participant.getUserID());
			}

		} catch (Exception ex) {
			// A failure is only logged; fields not yet assigned stay null and the view is still
			// built below.
			LogManager.err("SVGControlView", "Unable to get comm service", ex);
		}

		m_renderer = new JavaViewRenderer(this, this);

		try {
			jbInit();
		} catch (Exception e) {
			LogManager.err("SVGControlView", "Unable to build the view", e);
		}
	}

	/**
	 * Called by host when this view has become the view being displayed on
	 * everyone's screen.
	 */
	public void activate() {
		// Capability is re-read on every activation rather than cached from construction.
		canIopen = canOpen();
		LogManager.log("View", getID() + " view activated");
	}

	/**
	 * Called by host when this view has stopped being the currently focused
	 * view.
	 */
	public void deactivate() {
		LogManager.log("View", getID() + " view deactivated");
	}

	/**
	 * Called to make sure this view is displaying the given url.
	 * 
	 * @param url
	 *            document to display
	 */
	public void loadDocument(URL url) {
		LogManager.log("View", getID() + " load document: " + url);
	}

	/**
	 * Gets the mime type for which we are providing a view.
	 * 
	 * @return mime type
	 */
	public String getSharedletMIME() {
		return SVGSharedletInfo.g_sharedletMIME;
	}

	/**
	 * The current role of myapp has changed.
	 * 
	 * @param roleName
	 *            the new name of the role
	 */
	public void roleChanged(String roleName) {
		LogManager.log("SVGSharedlet", "Role changed to : " + roleName);
	}

	/**
	 * Called when another user has changed his capability for notification.
	 * 
	 * @param capabilityName
	 *            name of capability that changed state
	 * @param enabled
	 *            the new state of the capability
	 * @param source
	 *            the UserID of the user that changed the capability
	 */
	public void remoteCapabilityChanged(String capabilityName, boolean enabled,
			UserID source) {
		LogManager.log("SVGControlView", "Remote '" + capabilityName
				+ "' is now " + enabled + " for user: " + source);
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
		LogManager.log("SVGControlView", "My '" + capability + "' is now "
				+ enabled);
		// These names must match the capabilities declared in SVGSharedletInfo; any other name is
		// only logged.
		if (capability.equals("1:browser")) {
			m_actionButton.setEnabled(enabled);
		}
		else if (capability.equals("give")) {
			m_giveButton.setEnabled(enabled);
		}
		else if (capability.equals("take")) {
			m_takeButton.setEnabled(enabled);
		}
		else if (capability.equals("moderate")) {
			// A single "moderate" capability governs both promote and demote.
			m_promoteButton.setEnabled(enabled);
			m_demoteButton.setEnabled(enabled);
		}
	}

	/**
	 * Called when a new user joins a session. The precondition is that the new
	 * user is NOT the local user, they're a remote user.
	 * 
	 * @param event
	 *            the session join event
	 */
	public void userJoined(SessionEvent event) {
		User user = (User) event.getSource();
		// No duplicate check: a user reported as joining twice is listed twice.
		m_userList.addItem(user.getUserID());
	}

	/**
	 * Called when a user leaves a session. The precondition is that the user
	 * leaving is NOT the local user, they're a remote user.
	 * 
	 * @param event
	 *            the session leave event
	 */
	public void userLeft(SessionEvent event) {
		User user = (User) event.getSource();
		// removeItem matches by equals, so this relies on the event's UserID being equal to the
		// one stored at join.
		m_userList.removeItem(user.getUserID());
	}

	/**
	 * Called to send out the location information for a svg document
	 * 
	 * @param location
	 *            the URL string describing the location of the svg doc
	 */
	public void svgLocationPass(String location) {
		try {
			GMS_TextMessage msg = (GMS_TextMessage) m_publisher.createMessage(
					(short) 1, (short) 1);

			// Set the message's properties.
			// User's name for display purposes.
			msg.setProperty("username", m_myUserName);
			// User's id so we can reply if necessary. Use the user's
			// id's string representation as properties probably can't
			// contain arbitrary objects.
			msg.setProperty("userid", m_myUser.getUserID().getID());
			// Add a sentinel 1 in front of the location--we call this
			// LOCATION. It tells the view to load the svg doc.
			msg.setText("1" + location);
			// Receivers drop messages whose "userid" matches their own, so the sender never acts
			// on its own broadcast. Example: location "file:/a.svg" is sent as "1file:/a.svg" and
			// the receiver strips the leading 1.
			m_publisher.broadcast(msg);
			LogManager.log("SVGControlView", "Broadcasted " + msg.getText());
		} catch (GXO_Exception ex) {
			LogManager.err("TextSharedlet", "Unable to broadcast", ex);
		}
	}

	/**
	 * Called on remote actions. Can be used to control the zooming in and out
	 * of svg docs for example.
	 * 
	 * @param svgActionString
	 *            the string defines the action taken. For example "2" tells the
	 *            svg doc view to zoom in, while "3" tells it to zoom out.
	 */
	public void svgActionPass(String svgActionString) {
		try {
			GMS_TextMessage msg = (GMS_TextMessage) m_publisher.createMessage(
					(short) 1, (short) 1);

			// Set the message's properties.
			// User's name for display purposes.
			msg.setProperty("username", m_myUserName);
			// User's id so we can reply if necessary. Use the user's
			// id's string representation as properties probably can't
			// contain arbitrary objects.
			msg.setProperty("userid", m_myUser.getUserID().getID());
			// Text goes out unchanged; receivers treat LAUNCH, 2, 3, RESET and ENABLEBUTTON as
			// commands and any other text starting with 1 as a location.
			msg.setText(svgActionString);
			m_publisher.broadcast(msg);
			LogManager.log("SVGControlView", "Action Broadcasted " + msg.getText());
		} catch (GXO_Exception ex) {
			LogManager.err("TextSharedlet", "Unable to broadcast", ex);
		}
	}

	/**
	 * Handles incoming messages from other participants: "LAUNCH" opens the
	 * browser, "2" and "3" zoom in and out, "RESET" resets the view,
	 * "ENABLEBUTTON" hides the browser and a leading "1" loads the svg
	 * document at the location that follows.
	 * 
	 * @param msg
	 *            the message being read
	 */
	public void onMessage(GMS_Message msg) {
		try {
			// Every message on this stream is taken to be text; another type raises
			// ClassCastException, which the catch below does not handle.
			GMS_TextMessage tmsg = (GMS_TextMessage) msg;
			String text = tmsg.getText();
			LogManager.log("SVGControlView", "got onMessage!!!!!!!!! " + text);
			//Get the id for the querying user. 
			String userID = (String) msg.getProperty("userid");
			//User doesn't send himself messages.
			if (!userID.equals(m_myUser.getUserID().getID())) {

				// LAUNCH is checked before the null test on batikFrame because it is the command
				// that creates the frame.
				if (text.equals("LAUNCH")) {
					// With a browser already open, a repeated LAUNCH only logs.
					if (isBrowserOpened == false) {
						isBrowserOpened = true;
						m_actionButton.setEnabled(false);
						LogManager.log("Batik launch", "MyName: "
								+ m_myUserName);
						batikFrame = new JSVGViewerFrame(this);
						SVGSharedletViewBase.createFrame(batikFrame);
						
					}
					else {
						LogManager
								.log("Batik Not launch", "MyName: " + m_myUserName);
					}
				}
				else if (batikFrame == null) {
					LogManager.log("SVGControlView", "No browser open for: " + text);
				}
				else if (text.equals("2")) {
					batikFrame.RemoteZoomIn();
				}
				else if (text.equals("3")) {
					batikFrame.RemoteZoomOut();
				}
				else if (text.equals("RESET")) {
					batikFrame.RemoteReset();
				}
				else if (text.equals("ENABLEBUTTON")) {
					//Set the frame not visible
					batikFrame.setVisible(false);
					// The frame is hidden, not disposed, and batikFrame still refers to it, so
					// later zoom or reset messages still reach it.
					isBrowserOpened = false;
					m_actionButton.setEnabled(true);
				}
				else if (text.substring(0, 1).equals("1")) {
					LogManager.log("LOCATION GOT", "MyName: " + m_myUserName);
					batikFrame.getJSVGCanvas().loadSVGDocument(text.substring(1));
				}
			}
		} catch (GXO_Exception e) {
			LogManager.err("SVGControlView", "error on message", e);
		}
	}

	/**
	 * requests are not handled by this view.
	 */
	public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mouseDragged(MouseEvent event) {
	}

	/**
	 * We also deal with buttons being pressed and being released.
	 * 
	 * @param ae
	 *            the event we are receiving
	 */
	public void actionPerformed(ActionEvent ae) {

		// jbInit sets no action command for this button, so Swing uses its label "Open Browser" as
		// the command.
		if (ae.getActionCommand().equals("Open Browser")) {
			LogManager.log("Batik launch", "%%%*********%%%%");
			m_actionButton.setEnabled(false);
			
			batikFrame = new JSVGViewerFrame(this);
			SVGSharedletViewBase.createFrame(batikFrame);
			// The local frame is opened first, then LAUNCH asks the others; receivers with a
			// browser already open skip it.
			isBrowserOpened = true;
			// We also tell the other participants to open their browsers.
			// Sentinel for the message is "LAUNCH"

			svgActionPass("LAUNCH");

		}
		
		else if (ae.getActionCommand().equals("givecontrol")) {
			try {
				// Control is granted through the "Application Control" moderatable set up in
				// SVGSharedletInfo, which covers 1:browser.
				LogManager.log("SVGControlView",
						"Enabling capability on moderation to"
								+ ((UserID) m_userList.getSelectedItem())
										.toString());
				m_capabilitiesManager.enableRemoteModeratable(SVGSharedletInfo.g_sharedletMIME,
						"Application Control",
						(UserID) m_userList.getSelectedItem());
			} catch (PermissionDeniedException pde) {
				LogManager
						.err("SVGControlView",
								"Can not give control, permission denied", pde);
			}
		}
		else if (ae.getActionCommand().equals("takecontrol")) {
			try {
				LogManager.log("SVGControlView",
						"Disabling capability on moderation to"
								+ ((UserID) m_userList.getSelectedItem())
										.toString());
				// Reverses "givecontrol" for the same moderatable element and the selected user.
				m_capabilitiesManager.disableRemoteModeratable(SVGSharedletInfo.g_sharedletMIME,
						"Application Control",
						(UserID) m_userList.getSelectedItem());
			} catch (PermissionDeniedException pde) {
				LogManager.err("SVGControlView",
						"Can not take away control, permission denied", pde);
			}
		}
		else if (ae.getActionCommand().equals("promote")) {
			try {

				// Roles step participant to moderator to host; host stays as it is, and any other
				// role string leaves newRole empty so nothing is set.
				UserID uid = (UserID) m_userList.getSelectedItem();
				String userRole = m_capabilitiesManager
						.getRemoteApplicationRole(uid);
				String newRole = "";
				if (userRole.equals("host")) {
					LogManager.log("SVGControlView", "User "
							+ ((UserID) m_userList.getSelectedItem())
									.toString()
							+ " already host...no further promotion possible");
				}
				else if (userRole.equals("moderator")) {
					LogManager.log("SVGControlView", "User "
							+ ((UserID) m_userList.getSelectedItem())
									.toString() + " being promoted to host");
					newRole = "host";
				}
				else if (userRole.equals("participant")) {
					LogManager.log("SVGControlView", "User "
							+ ((UserID) m_userList.getSelectedItem())
									.toString() + " being promoted to moderator");
					newRole = "moderator";
				}

				if (newRole.length() > 0)
					m_capabilitiesManager.setRemoteApplicationRole(uid, newRole);
			} catch (PermissionDeniedException pde) {
				LogManager.err("SVGControlView",
						"Can not give control, permission denied", pde);
			}
		}
		else if (ae.getActionCommand().equals("demote")) {
			try {
				// Roles step host to moderator to participant; participant is the floor and is
				// left unchanged.
				UserID uid = (UserID) m_userList.getSelectedItem();
				String userRole = m_capabilitiesManager
						.getRemoteApplicationRole(uid);
				String newRole = "";
				if (userRole.equals("host")) {
					LogManager.log("SVGControlView", "User "
							+ ((UserID) m_userList.getSelectedItem())
									.toString() + " demoting to moderator");
					newRole = "moderator";
				}
				else if (userRole.equals("moderator")) {
					LogManager.log("SVGControlView", "User "
							+ ((UserID) m_userList.getSelectedItem())
									.toString() + " being demoted to participant");
					newRole = "participant";
				}
				else if (userRole.equals("participant")) {
					LogManager.log("SVGControlView", "User "
							+ ((UserID) m_userList.getSelectedItem())
									.toString()
							+ " is already the lowest of the low.");
				}

				if (newRole.length() > 0)
					m_capabilitiesManager.setRemoteApplicationRole(uid, newRole);
			} catch (PermissionDeniedException pde) {
				LogManager.err("SVGControlView",
						"Can not give control, permission denied", pde);
			}
		} else if (ae.getActionCommand().equals("open")) {
			// Only an approved choice opens a file; cancel or error does nothing.
			int result = m_fileChooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = m_fileChooser.getSelectedFile();
				openFile(file);
			}
		}
	}

	/**
	 * launch the helper sharedlet to open the chosen document
	 */
	private void openFile(File file) {
		URL url;
		try {
			// Builds a file URL from the raw path, e.g. "/tmp/a.svg" becomes "file:/tmp/a.svg".
			url = new URL("file", "", file.getPath());
			m_launcherService.launch(url);
		} catch (Exception e) {
			// Any exception, including one thrown by launch, is logged under this malformed-URL
			// message.
			LogManager.err("Control View", "Malformed URL: " + file.getName());
		}
	}

	/**
	 * check to see if we can open with our capabilities manager
	 * 
	 * @return boolean that tells us if this view can open the docs
	 */
	private boolean canOpen() {
		// Same capability name that capabilityChanged uses for the Open Browser button.
		return m_capabilitiesManager.isCapable(SVGSharedletInfo.g_sharedletMIME, "1:browser");
	}

	private void jbInit() throws Exception {

		m_actionButton = new JButton("Open Browser");

		m_giveButton.setActionCommand("givecontrol");
		m_giveButton.setText("Give");

		m_takeButton.setActionCommand("takecontrol");
		m_takeButton.setText("Take");

		m_promoteButton.setActionCommand("promote");
		m_promoteButton.setText("Promote");

		m_demoteButton.setActionCommand("demote");
		m_demoteButton.setText("Demote");
		
		m_openButton.setActionCommand("open");
		m_openButton.setText("Open");

		//add the button to this panel.
		add(m_actionButton);
		
		//add action listeners to all the buttons
		m_actionButton.addActionListener(this);
		// Only the Open Browser button is added to the panel; the other buttons get listeners and
		// enabled states here.
		m_giveButton.addActionListener(this);
		m_takeButton.addActionListener(this);
		m_promoteButton.addActionListener(this);
		m_demoteButton.addActionListener(this);
		m_openButton.addActionListener(this);
		// Chooser events also reach actionPerformed; their commands match none of its branches, so
		// they are ignored.
		m_fileChooser.addActionListener(this);

		// Initial states come from the current capabilities; capabilityChanged updates them
		// afterwards. The Open Browser button is not set here.
		if(!m_capabilitiesManager.isCapable(SVGSharedletInfo.g_sharedletMIME, "take"))
		{
			m_takeButton.setEnabled(false);
		}
		if(!m_capabilitiesManager.isCapable(SVGSharedletInfo.g_sharedletMIME, "give"))
		{
			m_giveButton.setEnabled(false);
		}
		if(!m_capabilitiesManager.isCapable(SVGSharedletInfo.g_sharedletMIME, "moderate"))
		{
			m_promoteButton.setEnabled(false);
			m_demoteButton.setEnabled(false);
		}
		
		
		
	}

	/**
	 * returns the string id for this view
	 * @return view id
	 */
	public String getID() {
		return "SVG Control";
	}

	/**
	 * returns the view renderer that is implemented for this view
	 * @return renderer
	 */
	public SharedletViewRenderer getRenderer(java.lang.String mediaType) {
		// Only the Java media type has a renderer; any other type gets null.
		if (mediaType.equals("application/java")) {
			return m_renderer;
		}
		else {
			return null;
		}
	}

}
