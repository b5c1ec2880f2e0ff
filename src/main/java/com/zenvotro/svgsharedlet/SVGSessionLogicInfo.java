package com.zenvotro.svgsharedlet;

import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

/**
 * Carries information necessary to get the session logic class for
 * the svg sharedlet mime type.
 *
 */
public class SVGSessionLogicInfo implements SharedletSessionLogicInfo 
{
	/**
	 * Gets the name of the logic handler.
	 *
	 * @return name
	 */
	public String getID()
	{
		// A constant id, so every instance reports the same logic handler.
		return "SVG Logic";
	}
}
