package com.syvelor.awt.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class TransparentFilter extends RGBImageFilter {

	int transparentRGB;

	public int filterRGB(int x, int y, int rgb) {

		// A return of 0 has zero alpha, so the pixel becomes fully transparent.
		if ((0xffffff & rgb) == transparentRGB) {
				return 0;
		} else	return rgb;

	}

	public TransparentFilter(Color transparent) {

		// Strip the alpha bits so that only the rgb value is compared
		transparentRGB = 0xffffff & transparent.getRGB();

		// The result depends only on the color, so filtering the palette is enough.
		canFilterIndexColorModel = true;
	}

}
