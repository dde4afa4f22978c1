/*
 * Starts the example server once on a free port, fetches index.jsp with chosen query strings and
 * checks that each decoded value appears in the returned HTML.
 */
package com.cj.encode;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Both tags, found through the TLD, on the example page served by ExampleServer. */
public class ExamplePageTest {
	private static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception {
		tomcat = ExampleServer.start(0);
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	private static String page(String query) throws Exception {
		// Port 0 was requested, so the port actually bound is read back from the connector.
		URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/index.jsp?" + query);
		try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// response as one string.
			return s.useDelimiter("\\A").next();
		}
	}

	private static void assertHas(String page, String expected) {
		assertTrue(expected + " not in:\n" + page, page.contains(expected));
	}

	@Test
	public void decodeURIComponentTagDecodesQueryDataBodyAndVariable() throws Exception {
		String page = page("q=caf%C3%A9+au+lait+%3C3");
		// Each expected text ends with <, so the value must stop exactly where the next tag
		// begins; the decoded <3 appears as &#60;3.
		assertHas(page, "Query string: q=café au lait &#60;3<");
		assertHas(page, "Data: naïve €<");
		assertHas(page, "Body: \uD83D\uDE00 smile<");
		assertHas(page, "Variable: a+b=c<");
	}

	@Test
	public void decodeParameterTagDecodesValueFallsBackToBodyAndStoresVariable() throws Exception {
		String page = page("p=1&q=Tom%20%26%20Jerry&x=");
		assertHas(page, "Parameter q: Tom &#38; Jerry<");
		assertHas(page, "Parameter x: no x given<");
		assertHas(page, "Variable q: Tom & Jerry<");
	}
}
