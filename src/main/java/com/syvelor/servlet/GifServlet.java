/*
 * Renders images that subclasses draw and sends them as GIF over HTTP, for both GET and POST. For
 * each request, getImageSize gives the size, the frame supplies an offscreen image, paint draws on
 * its graphics, and writeGif encodes it, optionally through a transparency filter. init must run
 * first, since it builds the frame and, when getCacheLifespan is positive, a cache of encoded
 * bytes keyed by query string that doGet checks before drawing. The transparent colour is per
 * thread, set during paint and read by writeGif on the same thread.
 */
package com.syvelor.servlet;

import Acme.JPM.Encoders.GifEncoder;

import com.syvelor.awt.image.TransparentFilter;
import com.syvelor.util.Cache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class GifServlet	extends HttpServlet {

	protected Frame frame;
	// Per thread, as paint sets it for the request that the thread serves
	protected ThreadLocal<Color> transparentColor = new ThreadLocal<Color>();
	/**
	 * Null unless getCacheLifespan is positive, so every use checks for null first.
	 */
	protected Cache cache;

	private Image createImage(int width, int height) {
		return frame.createImage(width, height);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) {
		doGet(req, res);
	}

	protected abstract void paint(Graphics g, HttpServletRequest req);

	protected void setTransparentColor(Color transparent) {

		transparentColor.set(transparent);
	}

	protected Color getTransparentColor() {
		return transparentColor.get();
	}

	// Must override this in order to generate the necessary size image
	protected abstract Dimension getImageSize(HttpServletRequest req);

	// Override this if you want to enable image caching
	protected long getCacheLifespan() { return 0L; }

	/**
	 * Uses the cached entry's creation time in milliseconds; -1 tells HttpServlet the time is
	 * unknown, which happens with no cache or with no entry, since getCreateDate then gives 0.
	 */
	protected long getLastModified(HttpServletRequest req) {

		if (cache != null) {
			long date = cache.getCreateDate(getQueryString(req));
			if (date != 0) return date;
		}
					
		return -1L;
	}

    private void writeGif(HttpServletRequest req, HttpServletResponse res, Image img) throws IOException {

		// With a cache the GIF is encoded into memory first, so the same bytes can be stored and
		// then copied to the response.
		OutputStream out =  null;

		// If we are caching then write it out as bytes
		if (cache == null) out = res.getOutputStream();
		else out = new ByteArrayOutputStream();

		res.setContentType("image/gif");

		// Encoder conversion	
		GifEncoder encoder;		
		// A colour set by paint on this thread makes matching pixels fully transparent, compared
		// on RGB only.
		if (getTransparentColor() != null) {
			encoder = new GifEncoder(new FilteredImageSource(img.getSource(), 
									new TransparentFilter(getTransparentColor())), out);
		} else	encoder = new GifEncoder(img, out);
		encoder.encode();
	
		if (cache != null) {
			byte[] buf = ((ByteArrayOutputStream) out).toByteArray();
			out = res.getOutputStream();
			cache.put(getQueryString(req), buf);
			out.write(buf, 0, buf.length);
		}

		out.flush();
    }

    public void init(ServletConfig config) throws ServletException
    {
		super.init(config);

		frame = new Frame();
		// addNotify gives the frame a native peer; without one createImage returns null.
		frame.addNotify();

		long lifespan = getCacheLifespan();
		// For example, 3600 keeps each entry until it has gone an hour without a cache hit.
		if (lifespan > 0L) cache = new Cache(lifespan);
    }

	// Send out the requested image
	public void doGet(HttpServletRequest req, HttpServletResponse res) {
		
		try {

			if (cache != null) {
				// see if its in the cache
				byte[] buf = (byte[]) cache.get( getQueryString(req) );
				if (buf != null) {
					OutputStream out =  null;
					res.setContentType("image/gif");
					res.setContentLength(buf.length);
					out = res.getOutputStream();
					out.write(buf, 0, buf.length);
					out.flush();
					return;
				}
			}
			// Have to get the image size and then generate the image
			Dimension d = getImageSize(req);
			Image img = createImage(d.width, d.height);


			// Let subclasses paint
			paint(img.getGraphics(), req);

			// And convert to gif
			writeGif(req,res,img);

		} catch (Exception e) {

			e.printStackTrace();
			PrintWriter out = null;
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			res.setContentType("text/html");
			try { 
				out = res.getWriter();
				out.println("An exception was encountered!<br><pre>");
				e.printStackTrace(out);
				out.println("</pre>");
				out.flush();
			} catch (IOException ignored) { }
			log(e.toString());
		}
	}

	private String getQueryString(HttpServletRequest req) {
		String s = req.getQueryString();
		// Requests without a query string all share this one cache key.
		if (s == null) s = "(null queryString)";
		return s;
	}
}
