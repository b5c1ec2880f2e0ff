/*
 * Drives the SVG sharedlet through a live session. The support object starts a server and alice's
 * viewer as Host. Bob joins as a plain client: his subscriber records every message on the
 * sharedlet stream as "sender:text", and a publisher lets him send his own. Tests either click
 * alice's Control View and browser frame and compare bob's record, or send as bob and watch
 * alice's canvas scale. Method names sort as others, own, registration, so bob's messages reach
 * alice before her first browser opens, and the second SVGBrowserView is built last.
 */
package com.zenvotro.svgsharedlet;

import static com.zenvotro.sharedlet.SessionTestSupport.button;
import static com.zenvotro.sharedlet.SessionTestSupport.chooseNextFile;
import static com.zenvotro.sharedlet.SessionTestSupport.find;
import static com.zenvotro.sharedlet.SessionTestSupport.log;
import static com.zenvotro.sharedlet.SessionTestSupport.onEdt;
import static com.zenvotro.sharedlet.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.Session;
import com.zenvotro.sharedlet.SessionTestSupport;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.apache.batik.apps.svgbrowser.JSVGViewerFrame;
import org.apache.batik.swing.JSVGCanvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Registration, Open Browser and shared navigation through alice's SVG Control View (Host); bob
 * and carol are plain session clients.
 * The tests run by name: bob's early actions need alice's first browser still unopened, and the
 * last test builds a second browser view.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SVGSharedletTest {
	private static final String MIME = SVGSharedletInfo.g_sharedletMIME;
	/**
	 * Views are bound in the initial context under this prefix followed by their class name, as
	 * looked up for SVGControlView and SVGBrowserView below.
	 */
	private static final String VIEWS = "sharedlets/" + MIME + "/views/com.zenvotro.svgsharedlet.";
	private static SessionTestSupport s_support;
	private static Session s_bob;
	private static GMS_StreamPublisher s_bobPublisher;
	/**
	 * Filled by bob's listener and read by waitFor, both on the Swing event thread; each test
	 * clears it first and then expects an exact order.
	 */
	private static Vector s_received = new Vector();
	/**
	 * A file URI string, sent after the "1" code when a file is opened and turned back into a File
	 * for the chooser.
	 */
	private static String s_location = new File("src/test/resources/shapes.svg").getAbsoluteFile().toURI().toString();

	@BeforeClass
	public static void startSession() throws Exception {
		s_support = new SessionTestSupport(SVGSharedletInfo.class.getName(), "alice", "Host");
		s_bob = s_support.join("bob", "Participant", new SVGSharedletInfo());
		// Bob's subscriber and publisher are made on the event thread, where stream messages are
		// delivered.
		onEdt(() -> {
			s_bob.createStream(MIME).createSubscriber().setMessageListener(new GMS_MessageListener() {
				public void onMessage(GMS_Message msg) {
					try {
						// An entry reads like "alice:LAUNCH", since the userid property names the
						// sender.
						s_received.addElement(msg.getProperty("userid") + ":" + ((GMS_TextMessage) msg).getText());
					} catch (Exception ex) {
						throw new AssertionError(ex);
					}
				}

				public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer) {
				}
			});
			s_bobPublisher = s_bob.findStream(MIME).createPublisher();
		});
	}

	private static void bobSends(String text) throws Exception {
		onEdt(() -> {
			try {
				// Type 1 makes a text message; the userid property lets bob's own subscriber
				// record the copy the broadcast also hands to him.
				GMS_TextMessage msg = (GMS_TextMessage) s_bobPublisher.createMessage((short) 1, (short) 1);
				msg.setProperty("userid", "bob");
				msg.setText(text);
				s_bobPublisher.broadcast(msg);
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
		});
	}

	/**
	 * Null when no visible browser frame is under the viewer window, so tests use it to tell
	 * whether alice's browser is open.
	 */
	private static JSVGViewerFrame openFrame() {
		return find(s_support.m_viewer.getFrame(), JSVGViewerFrame.class, frame -> frame.isVisible());
	}

	@Test
	public void registrationAndLogicLogs() throws Exception {
		for (String role : new String[] {"Host", "Moderator", "Participant"}) {
			// Every role gets the same two view names in this order.
			assertEquals(Arrays.asList("SVG Browser", "Batic Browser"), s_support.m_viewer.getShownViewNames(role));
		}
		assertTrue(((SVGControlView) ContextManager.getInitialContext().lookup(VIEWS + "SVGControlView")).isShowing());
		Session carol = s_support.join("carol", "Participant", new SVGSharedletInfo());
		waitFor(() -> log().contains("[SVGSessionLogic] User carol has joined"));
		CapabilitiesManager manager = (CapabilitiesManager) ContextManager.getInitialContext().lookup("services/CapabilitiesManager");
		onEdt(() -> {
			try {
				manager.enableRemoteModeratable(MIME, "Application Control", new UserID("carol"));
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
		});
		// The capability enabled through alice's manager shows up in the session logic's log as
		// '1:browser'.
		waitFor(() -> log().contains("[SVGSessionLogic] Capability '1:browser' is now true for user carol"));
		carol.leave();
		waitFor(() -> log().contains("[SVGSessionLogic] User carol has left"));
		SVGBrowserView shown = (SVGBrowserView) ContextManager.getInitialContext().lookup(VIEWS + "SVGBrowserView");
		// Building another browser view must leave the one already bound still showing its Java
		// component.
		onEdt(() -> new SVGBrowserView());
		assertTrue(((JavaViewRenderer) shown.getRenderer("application/java")).getComponent().isShowing());
	}

	@Test
	public void ownBrowserIsRepeatedInEveryoneElses() throws Exception {
		s_received.clear();
		// Alice's action button opens her browser and broadcasts LAUNCH.
		onEdt(() -> SVGControlView.m_actionButton.doClick());
		waitFor(() -> s_received.contains("alice:LAUNCH"));
		JSVGViewerFrame frame = openFrame();
		// The button stays disabled while alice's browser is open.
		assertFalse(SVGControlView.m_actionButton.isEnabled());
		// Armed before Open is clicked, because the chooser dialog blocks inside the click and
		// only this timer approves it.
		chooseNextFile(new File(new java.net.URI(s_location)));
		onEdt(() -> button(frame, "Open").doClick());
		onEdt(() -> button(frame, "Zoom In").doClick());
		onEdt(() -> button(frame, "Zoom Out").doClick());
		onEdt(() -> button(frame, "Reset").doClick());
		waitFor(() -> s_received.size() >= 5);
		// Each action in alice's frame reaches bob once, in order: LAUNCH, 1 with the file
		// location, 2 for Zoom In, 3 for Zoom Out, then RESET.
		assertEquals(Arrays.asList("alice:LAUNCH", "alice:1" + s_location, "alice:2", "alice:3", "alice:RESET"), s_received);
		// Closing the frame broadcasts ENABLEBUTTON and gives alice back her action button.
		onEdt(() -> frame.doDefaultCloseAction());
		waitFor(() -> s_received.contains("alice:ENABLEBUTTON"));
		assertTrue(SVGControlView.m_actionButton.isEnabled());
		assertFalse(SVGControlView.isBrowserOpened);
	}

	@Test
	public void othersBrowserIsRepeatedAndNotSentBack() throws Exception {
		s_received.clear();
		Throwable[] fault = new Throwable[1];
		// Failures on other threads, the event thread included, land in fault; bob's 2 and RESET
		// arrive while alice has no browser and must not throw.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> fault[0] = ex);
		bobSends("2");
		bobSends("RESET");
		bobSends("LAUNCH");
		waitFor(() -> openFrame() != null && !SVGControlView.m_actionButton.isEnabled());
		assertNull(fault[0]);
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The canvas is kept so its scale can still be read after the frame closes.
		JSVGCanvas canvas = openFrame().getJSVGCanvas();
		bobSends("1" + s_location);
		waitFor(() -> canvas.getGraphicsNode() != null);
		double scale = canvas.getRenderingTransform().getScaleX();
		bobSends("2");
		// A 2 from bob doubles alice's scale, and a 3 undoes it.
		waitFor(() -> canvas.getRenderingTransform().getScaleX() == 2 * scale);
		bobSends("3");
		waitFor(() -> canvas.getRenderingTransform().getScaleX() == scale);
		bobSends("2");
		bobSends("RESET");
		bobSends("ENABLEBUTTON");
		waitFor(() -> openFrame() == null && SVGControlView.m_actionButton.isEnabled());
		// The 2 followed by RESET leaves the scale where it started, e.g. 1.0 goes to 2.0 and back
		// to 1.0.
		assertEquals(scale, canvas.getRenderingTransform().getScaleX(), 1e-9);
		// Only bob's nine messages arrive, in sending order: alice repeats them in her browser but
		// broadcasts none back.
		assertEquals(Arrays.asList("bob:2", "bob:RESET", "bob:LAUNCH", "bob:1" + s_location, "bob:2", "bob:3", "bob:2", "bob:RESET", "bob:ENABLEBUTTON"), s_received);
	}
}
