/*
 * Control panel for the test sharedlet. It joins the sharedlet's message stream, lists the session
 * participants, and offers buttons to broadcast a random number, give or take a user's control,
 * promote or demote a user's role, and open a file through the launcher. The constructor looks up
 * every service first and builds the widgets afterwards, and capability callbacks then keep the
 * buttons' enabled state in step with the local user's rights. Incoming stream messages are shown
 * as text in a presentation view that is looked up on first use.
 */
package com.zenvotro.testsharedlet;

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
import com.zenvotro.naming.NamingException;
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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class TestControlView extends JPanel implements SharedletView, ActionListener, MouseListener, GMS_MessageListener, SessionListener, CapabilityListener {
	/**
	 * Seeded from the clock, so each run broadcasts a different sequence of values.
	 */
	private static Random s_random = new Random(System.currentTimeMillis());

	private SharedletViewRenderer m_renderer;
    /**
     * Stays null until the first incoming message makes onMessage call initPresentationView.
     */
    private PresentationView m_presentationView;

    private CapabilitiesManager m_capabilitiesManager;
    private SessionManager m_sessionManager;
    private CommunicationService m_commService;
    private LauncherService m_launcherService;
	private GMS_StreamPublisher m_publisher;
	private GMS_StreamSubscriber m_subscriber;
    private JButton m_actionButton;
    /**
     * Holds UserID objects, not display names. It is filled from the participants in the
     * constructor and kept current by userJoined and userLeft, and every control action reads its
     * selected item.
     */
    private JComboBox m_userList = new JComboBox();
    private JButton m_giveButton = new JButton();
    private JButton m_takeButton = new JButton();
    private JButton m_promoteButton = new JButton();
    private JButton m_demoteButton = new JButton();
    private JButton m_openButton = new JButton();
    private JFileChooser m_fileChooser = new JFileChooser();

        
	/** Creates new TestControlView */
	public TestControlView() {
        // Any exception in this block is logged once and skips the remaining lookups, so fields
        // that would have been assigned after the failing step stay null.
        try {
            Context initialContext = ContextManager.getInitialContext();
            m_commService = (CommunicationService) initialContext.lookup("services/CommunicationService");
			
			// Reuses an existing stream for the sharedlet MIME type and creates one only when none
			// is found.
			GMS_Stream stream = m_commService.findStream(TestSharedletInfo.g_sharedletMIME);
		
			if (stream == null)
				stream = m_commService.createStream(TestSharedletInfo.g_sharedletMIME);
			
            m_launcherService = (LauncherService) initialContext.lookup("services/LauncherService");
			m_publisher = stream.createPublisher();
			m_subscriber = stream.createSubscriber();
			// From here on, messages arriving on the stream are delivered to onMessage.
			m_subscriber.setMessageListener(this);
            
            m_capabilitiesManager = (CapabilitiesManager)initialContext.lookup("services/CapabilitiesManager");
            // capabilityChanged receives later changes to the local user's rights, while jbInit
            // reads the initial ones.
            m_capabilitiesManager.addCapabilityListener(this);

            // View possible moderatable elements
            Enumeration elements = m_capabilitiesManager.getModeratableElements(TestSharedletInfo.g_sharedletMIME).elements();
            while (elements.hasMoreElements()) {
                String element = (String)elements.nextElement();
                LogManager.log("TestSharedlet", "Visible Moderatable Element: " + element);
            }
            
            m_sessionManager = (SessionManager)initialContext.lookup("services/SessionManager");
            m_sessionManager.addSessionListener(this);
            // Seeds the user list with the current participants; later joins and leaves arrive
            // through the session listener methods.
            elements = m_sessionManager.getParticipants().elements();
            while (elements.hasMoreElements()) {
                User user = (User)elements.nextElement();
                m_userList.addItem(user.getUserID());
            }
			
		} catch (Exception e) {
        	LogManager.err("TestControlView", "Unable to get comm service", e);
		}
        
        // Unlike the lookups above, the renderer and the widgets are built even when a service
        // lookup failed.
        m_renderer = new JavaViewRenderer(this, this);
                
        try {
			// jbInit reads m_capabilitiesManager, so a failed lookup makes it throw partway
			// through. The error is logged here and the view keeps whatever widgets had been added
			// by then.
			jbInit();
        }
        catch (Exception e) {
            LogManager.err("TestControlView", "Unable to build the view", e);
        }
	}

	public void activate() {
		LogManager.log("View", getID() + " view activated");
    }

    public void deactivate() {
		LogManager.log("View", getID() +" view deactivated");
    }

	public void loadDocument(URL url) {
		LogManager.log("View", getID() + " load document: " + url);
    }

	// view needs to know what type of info it can local own.
	public String getSharedletMIME() {
		return TestSharedletInfo.g_sharedletMIME;
	}
    
    public void roleChanged(String role) {
        LogManager.log("TestSharedlet", "Role changed to : " + role);
    }
    
    public void remoteCapabilityChanged(String moderatableElement, boolean enabled, UserID remoteParticipant) {
        LogManager.log("TestControlView", "Remote '" + moderatableElement + "' is now " + enabled + " for user: " + remoteParticipant);
    }
    
    public void capabilityChanged(String capability, boolean enabled) {
        LogManager.log("TestControlView", "My '" + capability + "' is now " + enabled);
        // Names map to buttons as they do in jbInit: "1:start" goes to Start, "give" and "take" to
        // their own buttons, and "moderate" to both Promote and Demote. Any other name is only
        // logged.
        if (capability.equals("1:start")) {
            m_actionButton.setEnabled(enabled);
        } else if (capability.equals("give")) {
            m_giveButton.setEnabled(enabled);
        } else if (capability.equals("take")) {
            m_takeButton.setEnabled(enabled);
        } else if (capability.equals("moderate")) {
            m_promoteButton.setEnabled(enabled);
            m_demoteButton.setEnabled(enabled);
        }
    }
    
    public void userJoined(SessionEvent event) {
        // The event source is the User, and its UserID goes into the list. JComboBox keeps
        // duplicates, so the same user joining twice appears twice.
        User user = (User)event.getSource();
        m_userList.addItem(user.getUserID());
    }
    
    public void userLeft(SessionEvent event) {
        User user = (User)event.getSource();
        m_userList.removeItem(user.getUserID());
    }
    
	/**
	 * Only GXO_Exception is caught. A message that is not a GMS_TextMessage fails the cast with a
	 * ClassCastException that reaches the caller.
	 */
	public void onMessage(GMS_Message message){
		try {
			// for efficiency sake, we should check the type of this
			GMS_TextMessage textMessage = (GMS_TextMessage)message;
            // lazily create presentation view
            if (m_presentationView == null)
                initPresentationView();
            // The presentation view is looked up on the first message only, and later messages
            // reuse it.
            m_presentationView.displayMessage(textMessage.getText());
		} catch(GXO_Exception e) {
        	LogManager.err("TestControlView", "error on message", e);
		}
	}
    
	/** Handle the dialog actions */
	public void actionPerformed(ActionEvent e) {
        // Start has no explicit action command, so Swing uses its text "Start". The file chooser's
        // own approve and cancel commands match no branch here and are ignored.
        if (e.getActionCommand().equals("Start")) {
        	try {
				GMS_TextMessage textMessage = (GMS_TextMessage)(m_publisher.createMessage((short) 1, (short) 1));
				// The text carries a fresh random double, e.g. "Random Double Message: 0.5".
				textMessage.setText("Random Double Message: " + Double.toString(s_random.nextDouble()));
				m_publisher.broadcast(textMessage);
        		LogManager.log("TestControlView", "Broadcasted " + textMessage.getText());
		   	} catch(GXO_Exception ex){
            	LogManager.err("TextSharedlet", "Unable to broadcast", ex);
		   	}
        } else if (e.getActionCommand().equals("givecontrol")) {
            // Give and take both need a selected user: with an empty list getSelectedItem returns
            // null and the log line's toString throws before the manager is called. Both toggle
            // the moderatable element "Application Control" for that user, and a refused change is
            // logged rather than rethrown.
            try {
                LogManager.log("TestControlView", "Enabling capability on moderation to" + ((UserID)m_userList.getSelectedItem()).toString());
                m_capabilitiesManager.enableRemoteModeratable(TestSharedletInfo.g_sharedletMIME, "Application Control", (UserID)m_userList.getSelectedItem());
            } catch (PermissionDeniedException ex) {
                LogManager.err("TestControlView", "Can not give control, permission denied", ex);
            }
        } else if (e.getActionCommand().equals("takecontrol")) {
            try {
                LogManager.log("TestControlView", "Disabling capability on moderation to" + ((UserID)m_userList.getSelectedItem()).toString());
                m_capabilitiesManager.disableRemoteModeratable(TestSharedletInfo.g_sharedletMIME, "Application Control", (UserID)m_userList.getSelectedItem());
            } catch (PermissionDeniedException ex) {
                LogManager.err("TestControlView", "Can not take away control, permission denied", ex);
            }
        } else if (e.getActionCommand().equals("promote")) {
            try {
                UserID id = (UserID)m_userList.getSelectedItem();
                String currentRole = m_capabilitiesManager.getRemoteApplicationRole(id);
                // An empty desiredRole means no change. Roles climb from participant to moderator
                // to host, so a moderator becomes host, while a host or any unknown role is left
                // as it is.
                String desiredRole = "";
                if (currentRole.equals("host")) {
                    LogManager.log("TestControlView", "User " + ((UserID)m_userList.getSelectedItem()).toString() + " already host...no further promotion possible");
                } else if (currentRole.equals("moderator")) {
                    LogManager.log("TestControlView", "User " + ((UserID)m_userList.getSelectedItem()).toString() + " being promoted to host");
                    desiredRole = "host";
                } else if (currentRole.equals("participant")) {
                    LogManager.log("TestControlView", "User " + ((UserID)m_userList.getSelectedItem()).toString() + " being promoted to moderator");
                    desiredRole = "moderator";
                }
                if (desiredRole.length() > 0) {
                    m_capabilitiesManager.setRemoteApplicationRole(id, desiredRole);
                }
            } catch (PermissionDeniedException ex) {
                LogManager.err("TestControlView", "Can not give control, permission denied", ex);
            }
        } else if (e.getActionCommand().equals("demote")) {
            try {
                UserID id = (UserID)m_userList.getSelectedItem();
                String currentRole = m_capabilitiesManager.getRemoteApplicationRole(id);
                // Demotion walks the same ladder downward, from host to moderator and from
                // moderator to participant. A participant or an unknown role keeps desiredRole
                // empty, so nothing is sent.
                String desiredRole = "";
                if (currentRole.equals("host")) {
                    LogManager.log("TestControlView", "User " + ((UserID)m_userList.getSelectedItem()).toString() + " demoting to moderator");
                    desiredRole = "moderator";
                } else if (currentRole.equals("moderator")) {
                    LogManager.log("TestControlView", "User " + ((UserID)m_userList.getSelectedItem()).toString() + " being demoted to participant");
                    desiredRole = "participant";
                } else if (currentRole.equals("participant")) {
                    LogManager.log("TestControlView", "User " + ((UserID)m_userList.getSelectedItem()).toString() + " is already the lowest of the low.");
                }
                if (desiredRole.length() > 0) {
                    m_capabilitiesManager.setRemoteApplicationRole(id, desiredRole);
                }
            } catch (PermissionDeniedException ex) {
                LogManager.err("TestControlView", "Can not give control, permission denied", ex);
            }
        } else if (e.getActionCommand().equals("open")) {
            // Only an approved selection opens a file; cancelling the dialog does nothing.
            if (m_fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                openFile(m_fileChooser.getSelectedFile().getPath());
            }
        }
	} // actionPerformed

    private void openFile(String fileName) {
        try {
            URL url = new URL("file","localhost",fileName);
            m_launcherService.launch(url);
        } catch (Exception e) {
            LogManager.err("Control View", "Malformed URL: " + fileName);
        }
    }
	
    /**
     * Requests on the stream get no reply from this view.
     */
    public void onRequest(GMS_Message message, GMS_MessageReplyer replyer) {
        // This method has been deliberately left blank.
    }
    /**
     * Mouse events are accepted and ignored; jbInit registers this panel as its own mouse
     * listener.
     */
    public void mouseClicked(MouseEvent e) { }
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mouseDragged(java.awt.event.MouseEvent e) { }
    
    /** Return my human friendly acurate id.
     * {@link SharedletView#getID}
     * @return It's name
     */
    public String getID() {
        // Fixed name that the activate and deactivate log lines use.
        return "Test Control";        
    }

    public SharedletViewRenderer getRenderer(String contentType) {
        // Only "application/java" gets the renderer and every other type gets null; a null
        // contentType throws NullPointerException.
        if (contentType.equals("application/java")) {
            return m_renderer;
        }
        // no renderer exists for this contentType
        return null;
    } // getRenderer
    private void jbInit() throws Exception {
        this.setLayout(new FlowLayout());
        // The preferred size is 150 by 150, and FlowLayout wraps the seven components to fit
        // within it.
        this.setPreferredSize(new Dimension(150, 150));
        m_actionButton = new JButton("Start");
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
        // Components are added in this order, so the user list sits between Start and Give.
        this.add(m_actionButton, null);
        this.add(m_userList, null);
        this.add(m_giveButton, null);
        this.add(m_takeButton, null);
        this.add(m_promoteButton, null);
        this.add(m_demoteButton, null);
        this.add(m_openButton, null);
        this.addMouseListener(this);
        m_actionButton.addActionListener(this);
        m_giveButton.addActionListener(this);
        m_takeButton.addActionListener(this);
        m_promoteButton.addActionListener(this);
        m_demoteButton.addActionListener(this);
        m_openButton.addActionListener(this);
        m_fileChooser.addActionListener(this);
        // The enabled state at startup comes from the current capabilities, checked against the
        // sharedlet MIME type; capabilityChanged applies later changes to the same buttons.
        if (!m_capabilitiesManager.isCapable(TestSharedletInfo.g_sharedletMIME, "1:start")) {
            m_actionButton.setEnabled(false);
        }
        if (!m_capabilitiesManager.isCapable(TestSharedletInfo.g_sharedletMIME, "take")) {
            m_takeButton.setEnabled(false);
        }
        if (!m_capabilitiesManager.isCapable(TestSharedletInfo.g_sharedletMIME, "give")) {
            m_giveButton.setEnabled(false);
        }
        if (!m_capabilitiesManager.isCapable(TestSharedletInfo.g_sharedletMIME, "moderate")) {
            m_promoteButton.setEnabled(false);
            m_demoteButton.setEnabled(false);
        }
    }
    
    /**
     * Fetches the view by its fixed naming path. On NamingException the error is logged and the
     * field stays null.
     */
    private void initPresentationView() {
        Context context = ContextManager.getInitialContext();
        try {
            m_presentationView = (PresentationView)context.lookup("sharedlets/application/x-sharedlet-test/views/com.zenvotro.testsharedlet.PresentationView");
        } catch (NamingException ex) {
            LogManager.err("TestControlView", "Unable to get presentation view", ex);
        }
    }

}  // TestControlView
