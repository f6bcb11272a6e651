import com.syvelor.servlet.GifServlet;
import com.syvelor.util.ServletTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.servlet.http.HttpServletRequest;

// Class that draw gif images from servlet requests
// This works with the acme gif encoder.

public class ImageExample extends GifServlet {

	/**
	 * Draws a face: a filled oval with an outline, two eyes and a smiling arc. The area outside
	 * the oval is left in the transparent color.
	 */
	public void paint (Graphics g, HttpServletRequest req) {

		// Extract the query parameters from the request
		Color transparent = ServletTools.getColorParameter(req, "transparent", Color.magenta);
		Color background = ServletTools.getColorParameter(req, "background", Color.yellow);
		Color foreground = ServletTools.getColorParameter(req, "foreground", Color.black);
		Dimension d = getImageSize(req);

		// Registers the color so that writeGif turns every pixel of it into a transparent one.
		setTransparentColor(transparent);

		g.setColor (transparent);
		g.fillRect(0, 0, d.width, d.height);
								
		g.setColor(background);
		// Width and height are reduced by one because an oval drawn with size w covers w+1 pixels.
		g.fillOval(0, 0, d.width-1, d.height-1);
		
		g.setColor(foreground);
		g.drawOval(0, 0, d.width-1, d.height-1);
	
		// For the default 50x50, h = w = 8, so the eyes are 8x8 at x = 13 and x = 29, with y = 16.
		int h = d.height / 6;
		int w = d.width / 6;
		g.fillOval(d.width/2-(int)(w*1.5), h * 2, w,h);
		g.fillOval(d.width/2+(int)(w*.5), h * 2, w,h);
	
		// The arc runs 180 degrees starting from 180, so only the lower half is drawn, as a mouth
		// 3w wide.
		g.drawArc(d.width/2-(int)(w*1.5), d.height/2, w*3,d.height/3, 180,180);		
	}


	// Largest width or height served, so that a request can't exhaust the memory
	static final int MAX_SIZE = 1000;

	public Dimension getImageSize(HttpServletRequest req) {

		Dimension d = new Dimension(ServletTools.getIntParameter(req, "width", 50), 
									ServletTools.getIntParameter(req, "height", 50));
		if (d.width > MAX_SIZE || d.height > MAX_SIZE)
			throw new IllegalArgumentException("Width (" + d.width + ") and height (" + d.height + ") cannot be > " + MAX_SIZE);
		return d;
	}

	/**
	 * One hour, in seconds, since Cache multiplies it by 1000.
	 */
	protected long getCacheLifespan() {
		return 3600L;
	}
}
