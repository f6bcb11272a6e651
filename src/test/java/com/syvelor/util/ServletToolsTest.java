/*
 * Checks ServletTools' typed parameter readers against a fake request, expecting the default back
 * whenever a value is missing or cannot be parsed.
 */
package com.syvelor.util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ServletToolsTest {

	// A request that only answers getParameter, from the map
	static HttpServletRequest request(final Map<String, String> params) {
		// The proxy answers every call by looking up its first argument in the map, so only calls
		// with at least one argument work.
		return (HttpServletRequest) Proxy.newProxyInstance(ServletToolsTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> params.get(args[0]));
	}

	@Test
	public void parametersFallBackToTheirDefaults() {
		Map<String, String> params = new HashMap<String, String>();
		// "abc" is not an integer and "zz" is not a colour, so those readers must return their
		// defaults of 50 and yellow.
		params.put("width", "abc");
		params.put("background", "zz");
		params.put("name", "face");
		// "No" must read as false, while "maybe" under other must read as true.
		params.put("off", "No");
		params.put("other", "maybe");
		HttpServletRequest req = request(params);

		assertEquals(50, ServletTools.getIntParameter(req, "width", 50));
		assertEquals(Color.yellow, ServletTools.getColorParameter(req, "background", Color.yellow));

		assertEquals("face", ServletTools.getStringParameter(req, "name", "none"));
		assertEquals("none", ServletTools.getStringParameter(req, "missing", "none"));

		assertEquals(false, ServletTools.getBooleanParameter(req, "off", true));
		assertEquals(true, ServletTools.getBooleanParameter(req, "missing", true));
		// Any other value that is set counts as true
		assertEquals(true, ServletTools.getBooleanParameter(req, "other", false));
	}
}
