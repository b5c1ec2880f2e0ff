/*
 * Describes the test sharedlet to its host: its MIME type, description, version and supported
 * document types, plus four view descriptors and one logic descriptor built once in the
 * constructor. The constructor also sets the capability string, the moderatable control and three
 * roles through setters inherited from SharedletRCUtil.
 */
package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;

import java.util.Vector;

public class TestSharedletInfo extends SharedletRCUtil implements SharedletInfo {
  public static String g_sharedletMIME = "application/x-sharedlet-test";

  private static final String[] s_supportedDocTypes = new String[] {"*"};

  /**
   * Vectors built once in the constructor; the getters below return these same instances, so a
   * caller that edits a returned Vector changes this info's list.
   */
  private Vector m_viewInfos = new Vector();
  private Vector m_logicInfos = new Vector();

  public TestSharedletInfo() {
    m_viewInfos.addElement(new ApplicationViewInfo());
    m_viewInfos.addElement(new TestControlViewInfo());
    m_viewInfos.addElement(new PresentationViewInfo());
    m_viewInfos.addElement(new TokenTestViewInfo());
    
    m_logicInfos.addElement(new TestSessionLogicInfo());

    setCapabilities("1:start,take,give,moderate");
    setModeratable("Application Control", "1:start");
    // Each role gets a capability string, a comma-separated list of view IDs that match those the
    // views report (for example "Token Test" from TokenTestView.getID), and a moderatable name.
    // The Moderator list omits "Token Test", and Participant has no capabilities.
    setRole("Participant", "", "Control View,Presentation View,Token Test,Application View", "");
    setRole("Host", "1:start,take,give,moderate", "Control View,Presentation View,Application View,Token Test", "Application Control");
    setRole("Moderator", "1:start,take,give", "Control View,Presentation View,Application View", "Application Control");
  }

  public String getDescription() {
    return "Session Document Navigator";
  }

  public String getMIMEType() {
    return g_sharedletMIME;
  }

  public double getVersion() {
    return 1.0;
  }

  public Vector getViewInfos() {
    return m_viewInfos;
  }

  public Vector getLogicInfos() {
    return m_logicInfos;
  }

  public String[] getSupportedDocumentTypes() {
    return s_supportedDocTypes;
  }
}
