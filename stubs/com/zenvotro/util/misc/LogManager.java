/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.util.misc;

/**
 * Logs to standard output, errors to standard error.
 */
public class LogManager {
	/**
	 * @param source who logs
	 * @param message what happened
	 */
	public static void log(String source, String message) {
		System.out.println("[" + source + "] " + message);
	}

	/**
	 * @param source who logs
	 * @param message what went wrong
	 */
	public static void err(String source, String message) {
		System.err.println("[" + source + "] " + message);
	}

	/**
	 * @param source who logs
	 * @param message what went wrong
	 * @param fault the fault, whose stack trace follows
	 */
	public static void err(String source, String message, Throwable fault) {
		err(source, message);
		fault.printStackTrace();
	}
}
