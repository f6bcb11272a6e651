// Stand-in for ACME Labs' GIF encoder (Acme.JPM.Encoders.GifEncoder), which no registry serves:
// it grabs the image's pixels and hands the GIF encoding to the JDK's javax.imageio.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder {

	private Image image;
	private OutputStream out;

	public GifEncoder(ImageProducer producer, OutputStream out) {
		this(Toolkit.getDefaultToolkit().createImage(producer), out);
	}

	public GifEncoder(Image image, OutputStream out) {
		this.image = image;
		this.out = out;
	}

	public void encode() throws IOException {

		// Force the pixels into the default RGB model, alpha included
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			if (!grabber.grabPixels()) throw new IOException("The image's pixels could not be grabbed");
		} catch (InterruptedException e) {
			throw new IOException(e.toString());
		}
		int width = grabber.getWidth();
		int height = grabber.getHeight();
		BufferedImage argb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		argb.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
		ImageIO.write(argb, "gif", out);
	}
}
