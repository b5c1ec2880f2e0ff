/*
 * Tests alice's Control View against a live session in which she is Host and bob a plain
 * Participant client. Most actions select a user in the view's combo box and click a button on the
 * event thread, then poll bob's session (capabilities, roles, stream messages), alice's buttons or
 * the shared log until the change lands. Shutdown is itself a check: closing alice's viewer window
 * must stop the session logic and take her out of bob's participant list.
 */
package com.zenvotro.testsharedlet;

import static com.zenvotro.sharedlet.SessionTestSupport.button;
import static com.zenvotro.sharedlet.SessionTestSupport.chooseNextFile;
import static com.zenvotro.sharedlet.SessionTestSupport.find;
import static com.zenvotro.sharedlet.SessionTestSupport.log;
import static com.zenvotro.sharedlet.SessionTestSupport.onEdt;
import static com.zenvotro.sharedlet.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.sharedlet.PermissionDeniedException;
import com.zenvotro.sharedlet.Session;
import com.zenvotro.sharedlet.SessionTestSupport;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Session logic, Start, Give and Take, Promote and Demote, Open and the user list through alice's
 * Control View (Host); bob is a plain session client (Participant).
 */
public class TestControlViewTest {
	private static final String MIME = TestSharedletInfo.g_sharedletMIME;
	private static final UserID ALICE = new UserID("alice");
	private static final UserID BOB = new UserID("bob");
	private static SessionTestSupport s_support;
	private static Session s_bob;
	private static TestControlView s_control;
	/**
	 * The user combo box; its items are UserID objects, as setSelectedItem and getIndexOf use
	 * them.
	 */
	private static JComboBox s_users;

	@BeforeClass
	public static void startSession() throws Exception {
		s_support = new SessionTestSupport(TestSharedletInfo.class.getName(), "alice", "Host");
		s_bob = s_support.join("bob", "Participant", new TestSharedletInfo());
		s_control = (TestControlView) RegistrationTest.view("TestControlView");
		s_users = find(s_control, JComboBox.class);
		// Two entries, alice and bob, mean bob's join has reached alice's view before any test
		// runs.
		waitFor(() -> s_users.getItemCount() == 2);
	}

	@AfterClass
	public static void closingTheViewerShutsTheLogicDownAndLeaves() throws Exception {
		// Sends WINDOW_CLOSING as closing the window would, rather than disposing the frame
		// directly.
		onEdt(() -> s_support.m_viewer.getFrame().dispatchEvent(
				new WindowEvent(s_support.m_viewer.getFrame(), WindowEvent.WINDOW_CLOSING)));
		// Only bob is left once alice's viewer has quit the session.
		waitFor(() -> s_bob.getParticipants().size() == 1);
		assertTrue(log().contains("[TestSessionLogic] Shutting down..."));
		assertTrue(log().contains("[View] Presentation2222 View view deactivated"));
	}

	/**
	 * Selecting and clicking in one event-thread run makes the button act on that user.
	 */
	private static void click(String text, UserID user) throws Exception {
		onEdt(() -> {
			s_users.setSelectedItem(user);
			button(s_control, text).doClick();
		});
	}

	@Test
	public void startShowsTheMessageInEveryPresentationView() throws Exception {
		Vector received = new Vector();
		// Bob's subscriber records the text of each message on the sharedlet stream.
		onEdt(() -> s_bob.createStream(MIME).createSubscriber().setMessageListener(new GMS_MessageListener() {
			public void onMessage(GMS_Message msg) {
				try {
					received.addElement(((GMS_TextMessage) msg).getText());
				} catch (Exception ex) {
					throw new AssertionError(ex);
				}
			}

			public void onRequest(GMS_Message msg, GMS_MessageReplyer replyer) {
			}
		}));
		PresentationView presentation = (PresentationView) RegistrationTest.view("PresentationView");
		onEdt(() -> button(s_control, "Start").doClick());
		// Start broadcasts one message, whose text must then appear as a label in the Presentation
		// View.
		waitFor(() -> received.size() == 1);
		String text = (String) received.firstElement();
		assertTrue(text, text.startsWith("Random Double Message: "));
		waitFor(() -> find(presentation, JLabel.class, label -> label.getText().equals(text)) != null);
		assertTrue(find(presentation, JLabel.class, label -> label.getText().equals(text)).isShowing());
	}

	@Test
	public void giveAndTakeApplicationControl() throws Exception {
		// Give grants bob '1:start', seen both in his session and in the logic's log; Take removes
		// it.
		click("Give", BOB);
		waitFor(() -> s_bob.isCapable(MIME, "1:start"));
		waitFor(() -> log().contains("[TestSessionLogic] Capability '1:start' is now true for user bob"));
		click("Take", BOB);
		waitFor(() -> !s_bob.isCapable(MIME, "1:start"));
		// Bob as a Participant is refused with PermissionDeniedException when taking or giving
		// alice's control.
		try {
			s_bob.disableRemoteModeratable(MIME, "Application Control", ALICE);
			fail("a participant took control");
		} catch (PermissionDeniedException expected) {
		}
		try {
			s_bob.enableRemoteModeratable(MIME, "Application Control", ALICE);
			fail("a participant gave control");
		} catch (PermissionDeniedException expected) {
		}
	}

	@Test
	public void promoteAndDemoteOneStepAndButtonsFollow() throws Exception {
		click("Promote", BOB);
		// One Promote moves bob from participant to moderator with the give capability; the next
		// gives him moderate.
		waitFor(() -> s_bob.getRemoteApplicationRole(BOB).equals("moderator") && s_bob.isCapable(MIME, "give"));
		click("Promote", BOB);
		waitFor(() -> s_bob.isCapable(MIME, "moderate"));
		click("Promote", BOB);
		// Read without waiting: after the third Promote bob's role already reads host.
		assertEquals("host", s_bob.getRemoteApplicationRole(BOB));
		// bob, now a host, demotes alice: her own buttons follow
		s_bob.setRemoteApplicationRole(ALICE, "moderator");
		// Alice as moderator loses Promote and Demote but keeps Give.
		waitFor(() -> !button(s_control, "Promote").isEnabled() && !button(s_control, "Demote").isEnabled());
		assertTrue(button(s_control, "Give").isEnabled());
		assertTrue(log().contains("Role changed to : Moderator"));
		s_bob.setRemoteApplicationRole(ALICE, "host");
		// Back as host, alice gets Demote again, and two Demotes take bob down to participant
		// without give.
		waitFor(() -> button(s_control, "Demote").isEnabled());
		click("Demote", BOB);
		waitFor(() -> s_bob.getRemoteApplicationRole(BOB).equals("moderator"));
		click("Demote", BOB);
		waitFor(() -> s_bob.getRemoteApplicationRole(BOB).equals("participant") && !s_bob.isCapable(MIME, "give"));
	}

	@Test
	public void openHandsTheFileToTheViews() throws Exception {
		File file = new File("src/test/resources/shapes.svg").getAbsoluteFile();
		chooseNextFile(file);
		onEdt(() -> button(s_control, "Open").doClick());
		String url = "file://localhost" + file.getPath();
		waitFor(() -> log().contains("[View] Test Control load document: " + url));
		// Read once the Control View's line has appeared, without a separate wait.
		assertTrue(log().contains("[View] Token Test load document: " + url));
	}

	@Test
	public void userListAndLogicFollowJoinsAndLeaves() throws Exception {
		Session carol = s_support.join("carol", "Participant", new TestSharedletInfo());
		UserID id = new UserID("carol");
		// getIndexOf matches by equals, and UserID compares its id string, so a new
		// UserID("carol") finds carol's entry.
		waitFor(() -> ((javax.swing.DefaultComboBoxModel) s_users.getModel()).getIndexOf(id) >= 0);
		assertTrue(log().contains("[TestSessionLogic] User carol has joined"));
		carol.leave();
		waitFor(() -> ((javax.swing.DefaultComboBoxModel) s_users.getModel()).getIndexOf(id) < 0);
		// Leaving must reach both the combo box and the logic's log.
		assertTrue(log().contains("[TestSessionLogic] User carol has left"));
	}
}
