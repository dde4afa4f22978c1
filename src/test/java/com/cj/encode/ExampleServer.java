/*
 * Builds an embedded Tomcat whose webapp is src/test/webapp, overlays the compiled classes as
 * WEB-INF/classes and starts it; main keeps it running as a standalone server.
 */
package com.cj.encode;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;

/** Starts an embedded Tomcat that serves the example page in src/test/webapp,
 * with the compiled tags (target/classes) as its WEB-INF/classes.
 */
public class ExampleServer {

	/** Starts Tomcat on <code>port</code> (0 takes a free one) and returns it. */
	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.setPort(port);
		// Calling getConnector creates the default connector on the configured port, so an HTTP
		// listener exists before start.
		tomcat.getConnector();
		Context ctx = tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
		ctx.setParentClassLoader(ExampleServer.class.getClassLoader());
		WebResourceRoot resources = new StandardRoot(ctx);
		// Pre-resources take precedence over the webapp directory, so the freshly compiled tag
		// classes are served without being copied.
		resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes",
				new File("target/classes").getAbsolutePath(), "/"));
		ctx.setResources(resources);
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		// await blocks until the server receives its shutdown command.
		start(port).getServer().await();
	}
}
