package de.elronia.owllink.rest.viewer;

import de.elronia.owllink.rest.viewer.controller.RestViewerFrame;

import java.util.Locale;

/**
 * Starts the OWLlink REST viewer. Its images lie in this class's package.
 */
public class RestViewerMain {

	/**
	 * Builds the main window, which shows itself, in German: the language whose menu item carries
	 * the tick at start.
	 * 
	 * @param args not used
	 */
	public static void main(String[] args) {
		Locale.setDefault(Locale.GERMAN);
		new RestViewerFrame();
	}

}
