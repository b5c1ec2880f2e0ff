package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.SharedletSessionLogicInfo;

/**
 * Supplies only the display name "Test Logic" for this session logic.
 */
public class TestSessionLogicInfo implements SharedletSessionLogicInfo {
    /**  get name of what I am for display.
     */
	public String getID() {
		return "Test Logic";
	}

}
