/*
 * Swing panel for trying out a token service by hand. On construction it builds its widgets, looks
 * up the TokenService and SessionManager in the initial naming context, registers itself with
 * both, and fills a combo box with the current participants' user IDs. Join and leave events keep
 * that list current. Button clicks reach actionPerformed by action command and call create,
 * request, release or give on the token service. The gained and lost callbacks keep a second combo
 * box of owned tokens, matched by the "{name:" prefix of each token's string form.
 */
package com.zenvotro.testsharedlet;

import com.zenvotro.concepts.User;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SessionEvent;
import com.zenvotro.sharedlet.SessionListener;
import com.zenvotro.sharedlet.SessionManager;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.sharedlet.Token;
import com.zenvotro.sharedlet.TokenListener;
import com.zenvotro.sharedlet.TokenService;
import com.zenvotro.util.misc.LogManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TokenTestView extends JPanel implements SharedletView, ActionListener, SessionListener, TokenListener {
  private SharedletViewRenderer m_renderer;
  private TokenService m_tokenService;
  JButton m_releaseTokenButton = new JButton();
  JButton m_requestTokenButton = new JButton();
  JLabel m_ownerLabel = new JLabel();
  JButton m_createTokenButton = new JButton();
  JComboBox m_ownedTokens = new JComboBox();
  JTextField m_tokenName = new JTextField();
  JLabel m_tokenNameLabel = new JLabel();
  JLabel m_feedbackLabel = new JLabel();
  JTextArea m_feedback = new JTextArea();
  JPanel m_givePanel = new JPanel();
  JButton m_giveButton = new JButton();
  FlowLayout m_giveLayout = new FlowLayout();
  JComboBox m_userList = new JComboBox();

  /**
   * Widgets are built first, so the lookups below can fill m_userList. Failures in jbInit are
   * swallowed, and failures in a lookup are only logged, so the renderer is still created either
   * way.
   */
  public TokenTestView() {
    try {
      jbInit();
    }
    catch(Exception e) {}

    try {
      Context ctx = ContextManager.getInitialContext();
      m_tokenService = (TokenService)ctx.lookup("services/TokenService");
      m_tokenService.addTokenListener(this);
      SessionManager sessionMan = (SessionManager)ctx.lookup("services/SessionManager");
      sessionMan.addSessionListener(this);
      // Seeds the user list with participants already present. Later arrivals and departures come
      // through userJoined and userLeft.
      Enumeration participants = sessionMan.getParticipants().elements();
      while (participants.hasMoreElements()) {
        User u = (User)participants.nextElement();
        m_userList.addItem(u.getUserID().toString());
      }
    }
    catch(Exception _e) {
      LogManager.err("TokenTestView", "Unable to get token service", _e);
    }
    m_renderer = new JavaViewRenderer(this, this);
  }

  // SessionListener
  public void userJoined(SessionEvent _se) {
    User u = (User)_se.getSource();
    m_userList.addItem(u.getUserID().toString());
  }

  public void userLeft(SessionEvent _se) {
    User u = (User)_se.getSource();
    // Removes by the same user ID string that userJoined added, so additions and removals stay
    // paired.
    m_userList.removeItem(u.getUserID().toString());
  }

  // SharedletView
  public void activate() {
    LogManager.log("View", getID() + " view activated");
  }

  public void deactivate() {
    LogManager.log("View", getID() + " view deactivated");
  }

  public void loadDocument(URL url) {
    LogManager.log("View", getID() + " load document: " + url);
  }

  public String getID() {
    return "Token Test";
  }

  /**
   * Only "application/java" gets the renderer; any other MIME type returns null.
   */
  public SharedletViewRenderer getRenderer(String MIMEType) {
    if (MIMEType.equals("application/java")) {
      return m_renderer;
    }
    return null;
  }

  /**
   * The commands "create", "request", "release" and "give" are set on the buttons in jbInit. The
   * empty-name check runs before dispatch, so it applies to every command.
   */
  public void actionPerformed(ActionEvent _evt) {
    String action = _evt.getActionCommand();

    if (m_tokenName.getText().length() <= 0) {
      m_feedback.setText("Please enter a token name");
      return;
    }

    if (action.equals("create")) {
      try {
        // Any exception from create or give is shown as "Permission Denied". Request and release
        // are not wrapped, so their exceptions go up to the caller of actionPerformed.
        m_tokenService.createToken(m_tokenName.getText());
      }
      catch(Exception ignore) {
        m_feedback.setText("Permission Denied");
      }

    }
    else if (action.equals("request")) {
      m_tokenService.requestToken(m_tokenName.getText());
    }
    else if (action.equals("release")) {
      m_tokenService.releaseToken(m_tokenName.getText());
    }
    else if (action.equals("give")) {
      try {
        if (m_tokenName.getText().length() <= 0) {
          m_feedback.setText("No token name");
          return;
        }
        if (m_userList.getSelectedItem() == null) {
          m_feedback.setText("Please select user");
          return;
        }
        // The selected combo entry is the user ID string added from the participant list, and it
        // is passed as the recipient.
        m_tokenService.giveToken(m_tokenName.getText(),
                                 (String)m_userList.getSelectedItem());
      }
      catch(Exception _ex) {
        m_feedback.setText("Permission Denied");
      }

    }
  }

  public void tokenGained(Token _token) {
    addToken(_token);
  }

  public void tokenLost(Token _token) {
    removeToken(_token);
  }

  /**
   * Denials are ignored, and no feedback is shown for them.
   */
  public void tokenRequestDenied(String _reason) {}

  /**
   * Finds an existing entry by the prefix "{" + name + ":", which relies on Token.toString
   * starting that way. For a token named "pen", an entry beginning "{pen:" is removed and the new
   * string appended, so the replaced token moves to the end. Only the first match is replaced.
   */
  private void addToken(Token _token) {
    for (int i = 0; i < m_ownedTokens.getItemCount(); i++) {
      if (((String)m_ownedTokens.getItemAt(i)).startsWith("{" + _token.getName() + ":")) {
        m_ownedTokens.removeItemAt(i);
        m_ownedTokens.addItem(_token.toString());
        m_feedback.setText("Replacing old Token: " + _token);
        return;
      }
    }
    m_ownedTokens.addItem(_token.toString());
    m_feedback.setText("Added New Token: " + _token);
  }

  /**
   * Removes only the first entry with the matching prefix. The feedback text is set even when no
   * entry matched.
   */
  private void removeToken(Token _token) {
    for (int i = 0; i < m_ownedTokens.getItemCount(); i++) {
      if (((String)m_ownedTokens.getItemAt(i)).startsWith("{" + _token.getName() + ":")) {
        m_ownedTokens.removeItemAt(i);
        break;
      }
    }
    m_feedback.setText("Released Token: " + _token);
  }

  /**
   * Sets labels and styles, then adds components in display order. The give button and user list
   * share a left-aligned FlowLayout subpanel.
   */
  private void jbInit() throws Exception {
    m_releaseTokenButton.setActionCommand("release");
    m_releaseTokenButton.setText("Release Token");
    m_requestTokenButton.setActionCommand("request");
    m_requestTokenButton.setText("Request Token");
    m_ownerLabel.setBackground(Color.gray);
    m_ownerLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    m_ownerLabel.setForeground(Color.white);
    m_ownerLabel.setOpaque(true);
    m_ownerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    m_ownerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    m_ownerLabel.setText("Currently Owned Tokens");
    m_createTokenButton.setToolTipText("");
    m_createTokenButton.setActionCommand("create");
    m_createTokenButton.setText("Create Token");
    m_tokenNameLabel.setText("Token Name");
    m_tokenNameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    m_tokenNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
    m_tokenNameLabel.setOpaque(true);
    m_tokenNameLabel.setForeground(Color.white);
    m_tokenNameLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    m_tokenNameLabel.setBackground(Color.gray);
    m_feedbackLabel.setText("Feedback");
    m_feedbackLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    m_feedbackLabel.setHorizontalAlignment(SwingConstants.CENTER);
    m_feedbackLabel.setOpaque(true);
    m_feedbackLabel.setForeground(Color.white);
    m_feedbackLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    m_feedbackLabel.setBackground(Color.gray);
    m_feedback.setText("Ok");
    m_giveButton.setActionCommand("give");
    m_giveButton.setText("Give");
    m_giveLayout.setAlignment(FlowLayout.LEFT);
    m_givePanel.setLayout(m_giveLayout);
    m_userList.setMinimumSize(new Dimension(60, 21));
    m_userList.setPreferredSize(new Dimension(80, 21));
    this.add(m_tokenNameLabel, null);
    this.add(m_tokenName, null);
    this.add(m_requestTokenButton, null);
    this.add(m_releaseTokenButton, null);
    this.add(m_createTokenButton, null);
    this.add(m_givePanel, null);
    m_givePanel.add(m_giveButton, null);
    m_givePanel.add(m_userList, null);
    this.add(m_ownerLabel, null);
    this.add(m_ownedTokens, null);
    this.add(m_feedbackLabel, null);
    this.add(m_feedback, null);
    // Listeners are attached last, after every component is configured and added.
    m_requestTokenButton.addActionListener(this);
    m_releaseTokenButton.addActionListener(this);
    m_createTokenButton.addActionListener(this);
    m_giveButton.addActionListener(this);
  }
}
