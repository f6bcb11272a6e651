/*
 * Reads named request parameters as strings, ints, booleans or colors, returning the caller's
 * default when the parameter is absent or cannot be parsed.
 */
package com.syvelor.util;

import java.awt.Color;

import javax.servlet.http.HttpServletRequest;

public class ServletTools {
	public static String getStringParameter(HttpServletRequest request, String name, String defaultValue) {
		String value = request.getParameter(name);
		if(value == null) {
			return defaultValue;
		}
		return value;
	}
	
	public static int getIntParameter(HttpServletRequest request, String name, int defaultValue) {
		String value = request.getParameter(name);
		if(value == null) {
			return defaultValue;
		}
		// Non-numeric or out-of-int-range text such as "12a" is caught and yields the default
		// instead of an error.
		try {
			return Integer.parseInt(value);
		}catch(NumberFormatException ignored) {}
		return defaultValue;
	}
	
	public static boolean getBooleanParameter(HttpServletRequest request, String name, boolean defaultValue) {
		String value = request.getParameter(name);
		if(value == null) {
			return defaultValue;
		}
		// Matching ignores case, so "NO" or "False" read as false.
		if(value.toLowerCase().equals("0") || value.toLowerCase().equals("no") || value.toLowerCase().equals("false")) {
			return false;
		}
		if(value.toLowerCase().equals("1") || value.toLowerCase().equals("yes") || value.toLowerCase().equals("true")) {
			return true;
		}
		return true;
	}
	
	public static Color getColorParameter(HttpServletRequest request, String name, Color defaultValue) {
		String value = request.getParameter(name);
		if(value == null) {
			return defaultValue;
		}
		try {
			// Expects bare hex digits, and a "#" or "0x" prefix throws and returns the default;
			// "ff8000" gives red 255, green 128, blue 0, fully opaque.
			return new Color(Integer.parseInt(value, 16));
		}catch(NumberFormatException e) {
			return defaultValue;
		}
	}
}
