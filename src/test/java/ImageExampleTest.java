/*
 * Starts an embedded Tomcat once for the whole class and deploys src/main/webapp at the root
 * context. It then calls the /ImageExample servlet over real HTTP. open builds each URL from the
 * port the connector actually bound, and read drains a response body into bytes so that bodies can
 * be compared. The tests cover the image's size and colours, transparency under concurrent
 * requests, POST matching GET, a conditional GET with If-Modified-Since, and the error page for
 * out-of-range sizes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Each test asks the servlet over HTTP, as Tomcat loads it from web.xml
public class ImageExampleTest {

	static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		// Port 0 lets the operating system pick a free port; open reads the real port back through
		// getLocalPort, which is only known once start has run.
		tomcat.setPort(0);
		// getConnector creates the default HTTP connector if none exists yet, so the server has a
		// port to listen on.
		tomcat.getConnector();
		tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		tomcat.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
	}

	static HttpURLConnection open(String query) throws IOException {
		return (HttpURLConnection) new URL("http://localhost:" + tomcat.getConnector().getLocalPort()
				+ "/ImageExample?" + query).openConnection();
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies one byte at a time until read returns -1 at end of stream; the stream is left
		// open.
		for (int b; (b = in.read()) != -1; ) out.write(b);
		return out.toByteArray();
	}

	@Test
	public void getDrawsTheFace() throws Exception {
		BufferedImage img = ImageIO.read(open("width=120&height=80&background=00ff00&foreground=0000ff&transparent=ff0000").getInputStream());
		assertEquals(120, img.getWidth());
		assertEquals(80, img.getHeight());
		// Shifting right by 24 keeps only the alpha byte, and 0 means the corner pixel is fully
		// transparent.
		assertEquals(0, img.getRGB(0, 0) >>> 24);
		// ARGB 0xff00ff00 is opaque green, matching background=00ff00, and 0xff0000ff below is
		// opaque blue, matching foreground=0000ff.
		assertEquals(0xff00ff00, img.getRGB(60, 20));
		assertEquals(0xff0000ff, img.getRGB(40, 32));
	}

	// Many requests at once, each with its own transparent colour: each corner must come out transparent
	@Test
	public void concurrentRequestsKeepTheirOwnTransparentColour() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<BufferedImage>> images = new ArrayList<Future<BufferedImage>>();
		for (int i = 1; i <= 200; i++) {
			// query is a fresh final copy on each pass so that each task captures its own value;
			// for example, i=200 sends transparent=c8.
			final String query = "width=200&height=200&transparent=" + Integer.toHexString(i);
			images.add(pool.submit(() -> ImageIO.read(open(query).getInputStream())));
		}
		// get blocks until that request finishes and rethrows any failure in the task, wrapped in
		// an ExecutionException.
		for (Future<BufferedImage> img : images) assertEquals(0, img.get().getRGB(0, 0) >>> 24);
		pool.shutdown();
	}

	@Test
	public void postAnswersTheImageOfGet() throws Exception {
		HttpURLConnection post = open("width=30&height=20");
		post.setRequestMethod("POST");
		assertEquals(200, post.getResponseCode());
		assertEquals("image/gif", post.getContentType());
		// The POST body must equal, byte for byte, a fresh GET with the same query.
		assertArrayEquals(read(open("width=30&height=20").getInputStream()), read(post.getInputStream()));
	}

	@Test
	public void cachedImageAnswers304WhenNotModified() throws Exception {
		// A full request for width=40 is made and closed before the request whose Last-Modified
		// header is read.
		open("width=40").getInputStream().close();
		String lastModified = open("width=40").getHeaderField("Last-Modified");
		assertNotNull(lastModified);
		HttpURLConnection again = open("width=40");
		// The server's own Last-Modified value is sent back, so the response must be 304 with no
		// image.
		again.setRequestProperty("If-Modified-Since", lastModified);
		assertEquals(304, again.getResponseCode());
	}

	@Test
	public void sizeOutOfRangeAnswersTheErrorPage() throws Exception {
		// Width 0 and height 1001 must both fail with 500; the body is read from getErrorStream
		// because getInputStream throws for statuses of 400 and above.
		for (String query : new String[] { "width=0", "height=1001" }) {
			HttpURLConnection conn = open(query);
			assertEquals(500, conn.getResponseCode());
			assertTrue(new String(read(conn.getErrorStream()), "UTF-8").startsWith("An exception was encountered!"));
		}
	}
}
