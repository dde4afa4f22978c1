/*
 * Checks Util's URI decoding and its query-string lookup against fixed inputs.
 */
package com.cj.encode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test
	public void decodeURIComponentDecodesPlusEscapesAndUtf8() {
		// Plus becomes a space, and hex escapes are decoded in either letter case.
		assertEquals("a b/?", Util.decodeURIComponent("a+b%2f%3F"));
		assertEquals("\u00e9\u20ac", Util.decodeURIComponent("%C3%A9%E2%82%AC"));
		assertEquals(new String(Character.toChars(0x1F600)), Util.decodeURIComponent("%F0%9F%98%80"));
	}

	@Test
	public void getFromQueryTakesValueUpToNextAmpersand() {
		assertEquals("1", Util.getFromQuery("a=1&b=2", "a="));
		assertEquals("2", Util.getFromQuery("a=1&b=2", "b="));
		assertEquals("", Util.getFromQuery("a=1", "b="));
		assertEquals("", Util.getFromQuery("a=", "a="));
		// The key id= must not match inside userid=7.
		assertEquals("3", Util.getFromQuery("userid=7&id=3", "id="));
	}
}
