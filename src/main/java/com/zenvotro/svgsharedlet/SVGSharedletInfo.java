package com.zenvotro.svgsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;

import java.util.Vector;

/**
 * my purpose in life is to provide information about
 * the svg sharedlet which is registered in the resource catalogue.
 */
public class SVGSharedletInfo extends SharedletRCUtil implements SharedletInfo
{

	/**
	 * my mime type.
	 */
	public static String g_sharedletMIME = "application/x-sharedlet-garnetsvg";
	/**
	 * supported doc type is anything.
	 */
	private final static String s_supportedDocTypes[] = {"*"};
	/**
	 * all my views: the control view and the browser view.
	 **/
	private Vector m_viewInfos = new Vector();

	/**
	 * all my loginfos, these are the classes that will be loaded when myapp is
	 * in session.
	 */
	private Vector m_logicInfos = new Vector();

	/**
	 * constructor which instantiates and adds all my viewinfos.
	 */
	public SVGSharedletInfo()
	{
		m_viewInfos.addElement(new SVGControlViewInfo());
		m_viewInfos.addElement(new SVGBrowserViewInfo());
		m_logicInfos.addElement(new SVGSessionLogicInfo());

		// This is to enable capabilities.
		setCapabilities("1:browser,take,give,moderate");
		// "Application Control" is the moderatable name SVGControlView grants and revokes; it
		// covers the 1:browser capability.
		setModeratable("Application Control", "1:browser");

		// Participants hold no capabilities, so none of the control view's capability checks pass
		// for them.
		setRole("Participant", "", "SVG Browser", "");
		setRole("Host", "1:browser,take,give,moderate", "SVG Browser",
				"Application Control");
		// Moderator lacks "moderate", so it can give and take but cannot promote or demote.
		setRole("Moderator", "1:browser,take,give", "SVG Browser",
				"Application Control");

	}
	
	public void LaunchBatik()
	{
		// The constructor already adds one browser view info, so each call here adds another
		// duplicate to the vector.
		m_viewInfos.addElement(new SVGBrowserViewInfo());
	}

	/**
	 * gets my description.
	 * 
	 * @returns a description.
	 */
	public String getDescription()
	{
		return "Session Document Navigator";
	}

	/**
	 * The mime type for myapp.
	 * 
	 * @return mime type
	 */
	public String getMIMEType()
	{
		return g_sharedletMIME;
	}

	/**
	 * returns my version.
	 * 
	 * @return sharedlet version.
	 */
	public double getVersion()
	{
		return 1.0;
	}
	/**
	 * returns a vec of my viewinfos.
	 * 
	 * @returns vec with viewinfo.
	 */
	public Vector getViewInfos()
	{
		// The live vector is returned, so callers that modify it change this info.
		return m_viewInfos;
	}
	/**
	 * returns vec of my logicinfo.
	 * 
	 * @returns vec with logicinfo.
	 */
	public Vector getLogicInfos()
	{
		return m_logicInfos;
	}
	/**
	 * what doc types I support, I support any document type.
	 * 
	 * @returns an array of supported document types.
	 */
	public String[] getSupportedDocumentTypes()
	{
		return s_supportedDocTypes;
	}
}
