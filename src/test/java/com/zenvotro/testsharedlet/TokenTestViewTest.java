/*
 * Tests alice's Token Test view with bob joined as a plain Participant. Each action types a token
 * name into the view and clicks one of its buttons on the event thread. Results are read from
 * alice's owned-token list, the feedback label, and the tokens bob's listener reports as held.
 */
package com.zenvotro.testsharedlet;

import static com.zenvotro.sharedlet.SessionTestSupport.onEdt;
import static com.zenvotro.sharedlet.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.zenvotro.sharedlet.Session;
import com.zenvotro.sharedlet.SessionTestSupport;
import com.zenvotro.sharedlet.Token;
import com.zenvotro.sharedlet.TokenListener;

import java.util.Vector;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Token create, request, release and give through alice's Token Test view (Host); bob is a plain
 * session client (Participant).
 */
public class TokenTestViewTest {
	private static SessionTestSupport s_support;
	private static Session s_bob;
	/**
	 * Holds bob's tokens as strings such as "{pen:bob}".
	 */
	private static Vector s_bobsTokens = new Vector();
	private static TokenTestView s_view;

	@BeforeClass
	public static void startSession() throws Exception {
		s_support = new SessionTestSupport(TestSharedletInfo.class.getName(), "alice", "Host");
		s_bob = s_support.join("bob", "Participant", new TestSharedletInfo());
		onEdt(() -> s_bob.addTokenListener(new TokenListener() {
			public void tokenGained(Token token) {
				s_bobsTokens.addElement(token.toString());
			}

			public void tokenLost(Token token) {
				// Removal rebuilds the same "{name:bob}" form, so it only drops tokens bob held.
				s_bobsTokens.removeElement("{" + token.getName() + ":bob}");
			}

			public void tokenRequestDenied(String reason) {
			}
		}));
		s_view = (TokenTestView) RegistrationTest.view("TokenTestView");
		// Two users, alice and bob, must be listed before the tests act.
		waitFor(() -> s_view.m_userList.getItemCount() == 2);
	}

	private static void click(String name, JButton button) throws Exception {
		onEdt(() -> {
			s_view.m_tokenName.setText(name);
			button.doClick();
		});
	}

	/**
	 * Renders alice's owned tokens like "[{pen:alice}]"; a check for "{pen:" matches the token
	 * whatever its owner.
	 */
	private static String owned() {
		Vector items = new Vector();
		for (int i = 0; i < s_view.m_ownedTokens.getItemCount(); i++) {
			items.addElement(s_view.m_ownedTokens.getItemAt(i));
		}
		return items.toString();
	}

	@Test
	public void createGiveRequestAndUserList() throws Exception {
		click("pen", s_view.m_createTokenButton);
		waitFor(() -> owned().contains("{pen:alice}"));
		onEdt(() -> s_view.m_userList.setSelectedItem("bob"));
		click("pen", s_view.m_giveButton);
		// Giving pen to the selected bob moves it out of alice's list and into his.
		waitFor(() -> !owned().contains("{pen:") && s_bobsTokens.contains("{pen:bob}"));
		// Bob releases pen first so alice's request can be granted.
		onEdt(() -> s_bob.releaseToken("pen"));
		click("pen", s_view.m_requestTokenButton);
		waitFor(() -> owned().contains("{pen:alice}") && !s_bobsTokens.contains("{pen:bob}"));
		click("pen", s_view.m_releaseTokenButton);
		waitFor(() -> !owned().contains("{pen:"));

		Session carol = s_support.join("carol", "Participant", new TestSharedletInfo());
		waitFor(() -> s_view.m_userList.getItemCount() == 3);
		carol.leave();
		waitFor(() -> s_view.m_userList.getItemCount() == 2);
	}

	@Test
	public void refusalsAndFeedback() throws Exception {
		// An empty name is refused at once with feedback, read without waiting.
		click("", s_view.m_createTokenButton);
		assertEquals("Please enter a token name", s_view.m_feedback.getText());

		onEdt(() -> {
			try {
				// Bob creates mic, so alice may neither create nor give it.
				s_bob.createToken("mic");
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
		});
		click("cup", s_view.m_createTokenButton);
		waitFor(() -> owned().contains("{cup:alice}"));
		click("mic", s_view.m_createTokenButton);
		assertEquals("Permission Denied", s_view.m_feedback.getText());

		// Resetting the feedback shows that the refused give writes Permission Denied again.
		onEdt(() -> s_view.m_feedback.setText("Ok"));
		click("mic", s_view.m_giveButton);
		assertEquals("Permission Denied", s_view.m_feedback.getText());

		// With no user selected, Give asks for one.
		onEdt(() -> s_view.m_userList.setSelectedIndex(-1));
		click("cup", s_view.m_giveButton);
		assertEquals("Please select user", s_view.m_feedback.getText());

		// bob holds "mic": alice's request is denied; her next create shows it was applied
		click("mic", s_view.m_requestTokenButton);
		click("bowl", s_view.m_createTokenButton);
		waitFor(() -> owned().contains("{bowl:alice}"));
		assertEquals(false, owned().contains("{mic:"));
		assertEquals(true, s_bobsTokens.contains("{mic:bob}"));
	}
}
