package de.elronia.owllink.rest.viewer.view.panel;

import de.elronia.owllink.rest.viewer.listener.IRestServerActionListener;
import de.elronia.owllink.rest.viewer.view.i18n.International;
import de.elronia.owllink.rest.viewer.view.loader.ImageLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A header panel for cells at RestServerListPanel.
 */
public class RestHeaderPanel extends JPanel implements MouseListener {
	/** generated serial version id */
	private static final long serialVersionUID = -6657872064124541018L;

	/** object that listen to rest server actions */
	private IRestServerActionListener serverActionListener;
	
	/** header labels */
	private JLabel shwoAllLabel;
	/**
	 * Shows the icon at x 5 with a width of 35, which leaves room for the text label starting at x
	 * 50.
	 */
	private JLabel imageLabel;

	/** default background color */
	private Color backgroundColor = new Color(70, 70, 70);

	/** default color for selected background color */
	private Color selectedBackgroundColor = new Color(90, 90, 90);

	/** default font color */
	private Color fontColor = new Color(196, 180, 90);

	/** check if the cell is selected */
	private boolean isSelected = false;

	/**
	 * Constructor of class RestHeaderPanel
	 * @param serverActionListener listener for rest server actions
	 */
	public RestHeaderPanel(IRestServerActionListener serverActionListener) {
		this.serverActionListener = serverActionListener;
		initUI();
	}

	/**
	 * initiate the ui
	 */
	private void initUI() {
		setLayout(null);
		setPreferredSize(new Dimension(180, 40));
		
		setBackground(backgroundColor);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(50, 50, 50)));

		// The panel listens to itself. The child labels have no mouse listeners, so clicks and
		// hover on them also reach this panel.
		addMouseListener(this);
		setCursor(new Cursor(Cursor.HAND_CURSOR));

		// label "show all"
		shwoAllLabel = new JLabel(International.getString("rest_server_panel_label_all_server"));
		shwoAllLabel.setForeground(fontColor);
		shwoAllLabel.setFont(new Font("Arial", Font.BOLD, 16));
		shwoAllLabel.setBounds(50, 15, 150, 25);
		add(shwoAllLabel);

		// label shows an image to display all rest server.
		imageLabel = new JLabel(ImageLoader.laodImageIcon("allservers.png"));
		imageLabel.setBounds(5, 10, 35, 35);
		add(imageLabel);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A click anywhere on the header asks the listener to unselect all REST servers. It does
		// not change this panel's own isSelected flag.
		serverActionListener.doAllRestServersUnselected();
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Hover highlight, which uses the same color as the selected state.
		setBackground(selectedBackgroundColor);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// A selected header keeps its highlight after the mouse leaves. Only an unselected one
		// returns to the default color.
		if (isSelected) {
			return;
		}
		setBackground(backgroundColor);
	}

	/**
	 * select this cell
	 */
	public void select() {
		// The highlight persists until unselect, because mouseExited skips the reset while
		// isSelected is true.
		setBackground(selectedBackgroundColor);
		isSelected = true;
	}

	/**
	 * unselect this cell
	 */
	public void unselect() {
		setBackground(backgroundColor);
		isSelected = false;
	}
	
	/**
	 * update all labels by internationalization
	 */
	public void refreshLabels(){
		shwoAllLabel.setText(International.getString("rest_server_panel_label_all_server"));
	}
}
