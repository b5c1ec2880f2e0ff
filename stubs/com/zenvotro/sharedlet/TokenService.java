/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Named tokens that one participant at a time owns.
 */
public interface TokenService {
	/**
	 * @param listener told of this participant's tokens
	 */
	void addTokenListener(TokenListener listener);

	/**
	 * @param name a new token, owned by its creator
	 * @throws PermissionDeniedException when the name exists
	 */
	void createToken(String name) throws PermissionDeniedException;

	/**
	 * @param name a token, given to this participant when free, else denied
	 */
	void requestToken(String name);

	/**
	 * @param name a token this participant owns, which becomes free
	 */
	void releaseToken(String name);

	/**
	 * @param name a token this participant owns
	 * @param userID the id of the participant who gets it
	 * @throws PermissionDeniedException when this participant does not own it
	 */
	void giveToken(String name, String userID) throws PermissionDeniedException;
}
