/*
 * Describes a view to the framework by the display name "Application View" and JavaViewConstraints
 * built from "application".
 */
package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class ApplicationViewInfo extends SharedletViewInfoImpl {
	/** Creates new ApplicationViewInfo */
	public ApplicationViewInfo() {
		super("Application View", new JavaViewConstraints("application"));
	}
}
