package de.elronia.owllink.rest.viewer.view.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * International Class Provides Internationalization methods.
 */
public class International {

	private static ResourceBundle bundle;

	/**
	 * load language bundle
	 */
	public static void loadBundle() {
		// The bundle is resolved against the current default locale.
		String baseName = "language.OwlRestClientConsole";
		try {
			bundle = ResourceBundle.getBundle(baseName);
		} catch (MissingResourceException mre) {
			System.err.println(mre);
			// Switches the JVM-wide default locale to English before retrying. If the retry also
			// fails, bundle stays null and the next getString tries to load again.
			Locale.setDefault(new Locale("en"));
			try {
				bundle = ResourceBundle.getBundle(baseName);
			} catch (MissingResourceException mre1) {
				System.err.println(mre1);
			}
		}
	}

	/**
	 * Returns the string defined by name from selected language
	 * 
	 * @param name
	 *            to spesify the string
	 * @return the string
	 */
	public static String getString(String name) {
		if (bundle == null)
			loadBundle();
		// Fallback text for a missing key, e.g. "stringId:dialog_ok", so the missing key is
		// visible in the UI.
		String internationalString = "stringId:" + name;
		try {
			internationalString = bundle.getString(name);
		} catch (MissingResourceException mre) {
			System.err.println(mre);
		}
		return internationalString;

	}
}
