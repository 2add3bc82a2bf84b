package de.elronia.owllink.rest.viewer.view.loader;

import de.elronia.owllink.rest.viewer.RestViewerMain;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * ImageLoader to display icon lines in the REST Client View.
 */
public class ImageLoader {

	/**
	 * Loads an image with the same name
	 * 
	 * @param imageName
	 *            the name of the image
	 * @return the image
	 */
	public static Image laodImage(String imageName) {
		Image image = null;

		// The name resolves relative to the package of RestViewerMain unless it starts with "/".
		// ImageIO.read leaves the stream open, so it is closed here.
		try (InputStream inputStream = RestViewerMain.class.getResourceAsStream(imageName)) {
			// An IOException is swallowed, so the caller gets null. ImageIO.read also returns null
			// for an unsupported format.
			image = ImageIO.read(inputStream);
		} catch (IOException ex) {
		}

		return image;
	}

	/**
	 * Loads an image with the same name and converts it into an ImageIcon
	 * 
	 * @param iconName
	 *            the name of the icon
	 * @return the ImageIcon
	 */
	public static ImageIcon laodImageIcon(String iconName) {
		return new ImageIcon(laodImage(iconName));
	}

}
