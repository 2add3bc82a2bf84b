package de.elronia.owllink.rest.viewer.view.panel;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Console that shows each appended text in its own color.
 */
public class ColoredConsolePane extends JTextPane {

	/** generated serial version id */
	private static final long serialVersionUID = -3116842305641270934L;

	/**
	 * Appends the text in the given color at the end. The pane must be editable while it appends.
	 * 
	 * @param color the text color
	 * @param text the text to append
	 */
	public void append(Color color, String text) {
		AttributeSet attributes = StyleContext.getDefaultStyleContext().addAttribute(
				SimpleAttributeSet.EMPTY, StyleConstants.Foreground, color);
		setCaretPosition(getDocument().getLength());
		setCharacterAttributes(attributes, false);
		replaceSelection(text);
	}

}
