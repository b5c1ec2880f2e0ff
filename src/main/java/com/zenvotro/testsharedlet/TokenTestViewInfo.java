/*
 * Registers the "Token Test" view descriptor, matching TokenTestView.getID, with Java view
 * constraints of "control".
 */
package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class TokenTestViewInfo extends SharedletViewInfoImpl {
  public TokenTestViewInfo() {
    super("Token Test", new JavaViewConstraints("control"));
  }
}
