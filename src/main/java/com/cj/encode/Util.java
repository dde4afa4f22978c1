/*
 * Helpers for the JSP tags in this package. getFromQuery cuts one parameter's raw value out of a
 * query string. decodeURIComponent turns '+' and percent-escapes into text by building UTF-8 byte
 * sequences into code points. escapeHtml rewrites characters that HTML treats specially as numeric
 * references.
 */
package com.cj.encode;

public class Util {

	/** Gets sub-string from query for <code>name</code>
	 * @param query What to search in (&amp;-separated name=value)
	 * @param name String to search for (usually parameter name followed by <code>=</code>)
	 * 
	 * @return Value for parameter name up to next query parameter/end of query
	 * 
	 * Search in <code>query</code> for <code>name</code> at its start or right
	 * after an <code>&amp;</code>, then
	 * take all text behind <code>name</code> till next <code>&amp;</code>
	 * or end of <code>query</code>
	 * <li> If there is no <code>name</code> it returns empty string
	 */
	public static String getFromQuery(String query, String name) {
		if (name == null || query == null) {
			return "";
		}
		// Prefixing both strings with '&' counts a match only at the query's start or right after
		// a separator. The added '&' shifts indexes by one, so idx is also where name starts in
		// the unprefixed query.
		int idx = ("&" + query).indexOf("&" + name);
		if (idx < 0) {
			return "";
		}
		
		// A name that ends the query leaves no value text. For query "a=1&b=2" and name "b=", idx
		// is 4 and 4+2 is less than 7, so "2" is returned.
		if ((idx + name.length()) >= query.length()) {
			return "";
		}
		query = query.substring((idx + name.length()));
		
		
		idx = query.indexOf("&");
		if ( idx >= 0){
			query = query.substring(0,idx);
		}
		
		return query;
	}

	/** Decodes given string like Javascript's decodeURIComponent() method does.
	 * 
	 * @param encURI the string to decode, extracted from given URI Component(String)
	 * @return Decoded component(String)
	 * 
	 * This method does the same decoding like Javascripts's 
	 * <code>decodeURIComponent()</code> method.<br/>
	 * 
	 */
	public static String decodeURIComponent(final String encURI) {
		// Starts at -1, so a continuation byte seen before any lead byte counts below zero and
		// never completes a code point.
		int bytesLeft = -1;
		int codePoint = 0;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < encURI.length(); i++) {

			int c = encURI.charAt(i);
			switch (c) {
			case '+':
				c = 0x20;
				break;
			case '%':
				// Only a '%' followed by two more characters is decoded; "ab%4" keeps both '%' and
				// '4' as text.
				if (i + 2 >= encURI.length()) { // cut short: keep the '%' as it is
					break;
				}
				// Each hex digit becomes its 4-bit value, and the first goes into the high nibble:
				// "%C3" gives (12 << 4) | 3 = 0xC3.
				c = ((Character.isDigit(encURI.charAt(++i)) ? encURI.charAt(i) - 0x30
						: (Character.toLowerCase(encURI.charAt(i)) + 10 - 0x61)) & 0x0f) << 0x04;
				c |= (Character.isDigit(encURI.charAt(++i)) ? encURI.charAt(i) - 0x30
						: (Character.toLowerCase(encURI.charAt(i)) + 10 - 0x61)) & 0x0f;
			}
			// A 10xxxxxx byte adds its low six bits. For "%C3%A9", the lead byte leaves 3, then (3
			// << 6) | 0x29 = 0xE9 is appended once bytesLeft reaches 0.
			if ((c & 0xc0) == 0x80) { // utf-8 code
				codePoint = (codePoint << 0x06) | (c & 0x3f);
				if (--bytesLeft == 0) {
					buf.appendCodePoint(codePoint);
				}

			} else {
				if ((c & 0x80) == 0x00) { // less or equal 7bit per byte (ascii
											// code)
					buf.append((char) c);
				} else { // meaning most left bit is set
					// assuming valid utf-8 format - beginning of a sequence
					if ((c & 0xe0) == 0xc0) { // 2 byte utf-8 code
						bytesLeft = 1;
						codePoint = c & 0x1f;
					} else {
						if ((c & 0xf0) == 0xe0) { // 3 byte utf-8 code
							bytesLeft = 2;
							codePoint = c & 0x0f;
						} else {
							if ((c & 0xf8) == 0xf0) { // 4 byte utf-8 code
								bytesLeft = 3;
								codePoint = c & 0x07;
							} else {
								if ((c & 0xfc) == 0xf8) { // 5 byte utf-8 code
									bytesLeft = 4;
									codePoint = c & 0x03;
								} else { // including non-utf-8-code area
									bytesLeft = 5;
									codePoint = c & 0x01;
								}

							}
						}
					}
				}
			}
		}
		return buf.toString();
	}

	/** Escapes the characters that HTML gives a meaning to (&amp; &lt; &gt; " ').
	 * 
	 * @param text the text to write into a HTML page
	 * @return text with these characters written as character references
	 */
	public static String escapeHtml(final String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ("&<>\"'".indexOf(c) >= 0) {
				// Writes the char's decimal value, so '<' becomes "&#60;".
				buf.append("&#").append((int) c).append(';');
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
