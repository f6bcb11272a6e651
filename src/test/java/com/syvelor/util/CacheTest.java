/*
 * Checks that an entry put into a Cache built with 1L, and never read through get, is swept away.
 * The test polls getCreateDate every 100 ms, up to 50 times, until it reports 0, then requires get
 * to return null.
 */
package com.syvelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CacheTest {

	@Test
	public void entryNotReadWithinItsLifespanIsSweptAway() throws Exception {
		Cache cache = new Cache(1L);
		cache.put("key", "value");
		assertTrue(cache.getCreateDate("key") > 0);

		// getCreateDate does not count as a read
		for (int i = 0; i < 50 && cache.getCreateDate("key") != 0; i++) Thread.sleep(100);
		assertEquals(0L, cache.getCreateDate("key"));
		assertNull(cache.get("key"));
	}
}
