package com.syvelor.util;

import javax.servlet.http.HttpServletRequest;

public class ServletTools {
	public static String getStringParameter(HttpServletRequest request, String name, String defaultValue) {
		String x = request.getParameter(name);
		if(x == null) {
			return defaultValue;
		}
		return x;
	}
	
	public static int getIntParameter(HttpServletRequest request, String name, int defaultValue) {
		String x = request.getParameter(name);
		if(x == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(x);
		}catch(NumberFormatException beNotDistrubed) {}
		return defaultValue;
	}
	
	public static boolean getBooleanParameter(HttpServletRequest request, String name, boolean defaultValue) {
		String x = request.getParameter(name);
		if(x == null) {
			return defaultValue;
		}
		if(x.toLowerCase().equals("0") || x.toLowerCase().equals("no") || x.toLowerCase().equals("false")) {
			return false;
		}
		if(x.toLowerCase().equals("1") || x.toLowerCase().equals("yes") || x.toLowerCase().equals("true")) {
			return true;
		}
		return true;
	}
	
	public static java.awt.Color getColorParameter(HttpServletRequest request, String name, java.awt.Color defaultValue) {
		String x = request.getParameter(name);
		if(x == null) {
			return defaultValue;
		}
		java.awt.Color color;
		try {
			color = new java.awt.Color(Integer.parseInt(x, 16));
		}catch(NumberFormatException e) {
			return defaultValue;
		}
		return color;
	}
}
