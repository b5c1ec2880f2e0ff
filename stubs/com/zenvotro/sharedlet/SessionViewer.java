/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.util.misc.LogManager;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The host's viewer of one participant: it joins the session, starts the sharedlet's logic and
 * views, and shows in one window the views of the participant's role and of the "present" area.
 */
public class SessionViewer implements LauncherService {
	private static final String[] s_areas = {"control", "present", "application"};

	private SharedletInfo m_info;
	private Session m_session;
	private String m_role;
	private Vector m_logics = new Vector();
	private Vector m_views = new Vector();
	private Vector m_shownViews = new Vector();
	private JFrame m_frame;

	/**
	 * Starts a viewer.
	 *
	 * @param args the SharedletInfo class, the user id, the role and the session server as
	 *            host:port (localhost:4550 when not given)
	 * @throws Exception when the sharedlet or the server can not be had
	 */
	public static void main(String[] args) throws Exception {
		String[] server = (args.length > 3 ? args[3] : "localhost:4550").split(":");
		SessionViewer viewer = new SessionViewer(args[0], args[1], args[2], server[0], Integer.parseInt(server[1]));
		SwingUtilities.invokeAndWait(() -> viewer.getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
	}

	/**
	 * Joins the session, binds the services, starts the logic and the views and shows the window.
	 *
	 * @param infoClass the sharedlet's SharedletInfo class
	 * @param userID the participant's id
	 * @param role the participant's role
	 * @param host the session server's host
	 * @param port the session server's port
	 * @throws Exception when the sharedlet or the server can not be had
	 */
	public SessionViewer(String infoClass, String userID, String role, String host, int port) throws Exception {
		m_info = (SharedletInfo) Class.forName(infoClass).getDeclaredConstructor().newInstance();
		m_role = role;
		m_session = new Session(host, port, userID, role, (SharedletRCUtil) m_info);
		Context context = ContextManager.getInitialContext();
		context.bind("services/CommunicationService", m_session);
		context.bind("services/LauncherService", this);
		context.bind("services/CapabilitiesManager", m_session);
		context.bind("services/SessionManager", m_session);
		context.bind("services/TokenService", m_session);
		Exception[] fault = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				start(context, userID);
			} catch (Exception ex) {
				fault[0] = ex;
			}
		});
		if (fault[0] != null) {
			throw fault[0];
		}
	}

	private void start(Context context, String userID) throws Exception {
		for (Enumeration e = m_info.getLogicInfos().elements(); e.hasMoreElements();) {
			SharedletSessionLogic logic = (SharedletSessionLogic) create(e.nextElement());
			m_session.addSessionListener(logic);
			if (logic instanceof CapabilityListener) {
				m_session.addCapabilityListener((CapabilityListener) logic);
			}
			logic.init(context);
			m_logics.addElement(logic);
		}
		Hashtable areas = new Hashtable();
		Vector shown = getShownViewNames(m_role);
		for (Enumeration e = m_info.getViewInfos().elements(); e.hasMoreElements();) {
			SharedletViewInfoImpl viewInfo = (SharedletViewInfoImpl) e.nextElement();
			SharedletView view = (SharedletView) create(viewInfo);
			context.bind("sharedlets/" + m_info.getMIMEType() + "/views/" + view.getClass().getName(), view);
			m_views.addElement(view);
			if (shown.contains(viewInfo.getName())) {
				String area = viewInfo.getConstraints().getArea();
				if (areas.get(area) == null) {
					areas.put(area, new JPanel(new GridLayout(0, 1)));
				}
				((JPanel) areas.get(area)).add(((JavaViewRenderer) view.getRenderer("application/java")).getComponent());
				m_shownViews.addElement(view);
			}
		}
		m_frame = new JFrame(m_info.getDescription() + " - " + userID + " (" + m_role + ")");
		m_frame.getContentPane().setLayout(new GridLayout(1, 0));
		for (int i = 0; i < s_areas.length; i++) {
			if (areas.get(s_areas[i]) != null) {
				m_frame.getContentPane().add((Component) areas.get(s_areas[i]));
			}
		}
		m_frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				close();
			}
		});
		m_frame.setSize(1500, 750);
		m_frame.setVisible(true);
		for (Enumeration e = m_shownViews.elements(); e.hasMoreElements();) {
			((SharedletView) e.nextElement()).activate();
		}
	}

	/** Creates the class named by an info's class name less "Info". */
	private static Object create(Object info) throws Exception {
		String name = info.getClass().getName();
		return Class.forName(name.substring(0, name.length() - "Info".length())).getDeclaredConstructor().newInstance();
	}

	/**
	 * @param role a role of the sharedlet
	 * @return the names of the views that role is shown: its own and the "present" area's
	 */
	public Vector getShownViewNames(String role) {
		Vector roleViews = ((SharedletRCUtil) m_info).getRolePart(role, 1);
		Vector names = new Vector();
		for (Enumeration e = m_info.getViewInfos().elements(); e.hasMoreElements();) {
			SharedletViewInfoImpl viewInfo = (SharedletViewInfoImpl) e.nextElement();
			if (roleViews.contains(viewInfo.getName()) || viewInfo.getConstraints().getArea().equals("present")) {
				names.addElement(viewInfo.getName());
			}
		}
		return names;
	}

	/**
	 * @return the viewer's window
	 */
	public JFrame getFrame() {
		return m_frame;
	}

	/**
	 * Deactivates the shown views, shuts the logic down and leaves the session.
	 */
	public void close() {
		for (Enumeration e = m_shownViews.elements(); e.hasMoreElements();) {
			((SharedletView) e.nextElement()).deactivate();
		}
		for (Enumeration e = m_logics.elements(); e.hasMoreElements();) {
			((SharedletSessionLogic) e.nextElement()).shutdown();
		}
		m_session.leave();
	}

	/**
	 * Hands the URL to loadDocument of the views that have it, where the sharedlet supports the
	 * document's type.
	 *
	 * @param url the document
	 */
	public void launch(URL url) {
		String type = URLConnection.guessContentTypeFromName(url.getFile());
		String[] supported = m_info.getSupportedDocumentTypes();
		for (int i = 0; i < supported.length; i++) {
			if (supported[i].equals("*") || supported[i].equals(type)) {
				for (Enumeration e = m_views.elements(); e.hasMoreElements();) {
					Object view = e.nextElement();
					try {
						view.getClass().getMethod("loadDocument", URL.class).invoke(view, url);
					} catch (NoSuchMethodException ex) {
						// this view opens no documents
					} catch (Exception ex) {
						LogManager.err("SessionViewer", "Unable to load " + url, ex);
					}
				}
				return;
			}
		}
		LogManager.log("SessionViewer", "No support for " + url);
	}
}
