/*
 * Test view whose name and label text are fixed to "Application View".
 */
package com.zenvotro.testsharedlet;

public class ApplicationView extends TestSharedletViewBase {
	/** Creates new ApplicationView */
	public ApplicationView() {
		super("Application View");
	}
}
