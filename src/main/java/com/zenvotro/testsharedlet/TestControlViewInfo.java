/*
 * Describes a view to the framework by the display name "Control View" and JavaViewConstraints
 * built from "control".
 */
package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class TestControlViewInfo extends SharedletViewInfoImpl {
	/** Creates new TestControlViewInfo */
	public TestControlViewInfo() {
		super("Control View", new JavaViewConstraints("control"));
	}
}
