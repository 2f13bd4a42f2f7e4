/*
 * Holds fixed user-facing text: the welcome-back message shown to returning users.
 */
package com.selrifen.v5.commons;

public class StringConstants {
	public static final String welcome_back_msg = "Welcome Gamota SDK V5";
}
