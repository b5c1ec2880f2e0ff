/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Told when this participant gains or loses a token.
 */
public interface TokenListener {
	/**
	 * @param token the token now owned
	 */
	void tokenGained(Token token);

	/**
	 * @param token the token no longer owned
	 */
	void tokenLost(Token token);

	/**
	 * @param reason why a requested token was not given
	 */
	void tokenRequestDenied(String reason);
}
