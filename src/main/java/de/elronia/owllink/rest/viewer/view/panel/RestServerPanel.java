/*
 * A fixed-size row shows one REST server's id, its address and port, a status icon and a delete
 * button, all placed by absolute coordinates. Clicks on the row and on the delete button are
 * passed, with the server id, to the listener given at construction, which decides what selection
 * or deletion means. Hover changes the background only while the row is not selected. The select
 * and unselect methods set the selected look and the flag that hover checks. The connected and
 * disconnected methods swap the status icon, which starts as online.
 */
package de.elronia.owllink.rest.viewer.view.panel;

import de.elronia.owllink.rest.viewer.listener.IRestServerActionListener;
import de.elronia.owllink.rest.viewer.view.i18n.International;
import de.elronia.owllink.rest.viewer.view.loader.ImageLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel to handle single Rest server
 * 
 */
public class RestServerPanel extends JPanel implements MouseListener,
		ActionListener {

	private static final long serialVersionUID = -1794870618756678130L;

	private IRestServerActionListener serverActionListener;

	private String restServerId;

	private String address;

	private int port;

	private JLabel imageLabel;

	private JLabel idLabel;

	private JLabel addressLabel;

	private JButton deleteButton;

	/**
	 * There are three background colours: normal, hover and selected. Both mouseExited and
	 * unselect restore the normal one.
	 */
	private Color backgroundColor = new Color(70, 70, 70);

	private Color hoverBackgroundColor = new Color(90, 90, 90);

	private Color selectedBackgroundColor = new Color(196, 180, 90);

	/**
	 * Guards the hover handlers so that moving the mouse in or out never overwrites the selected
	 * background.
	 */
	private boolean isSelected = false;

	public RestServerPanel(String restServerId, String address, int port,
			IRestServerActionListener serverActionListener) {
		this.restServerId = restServerId;
		this.address = address;
		this.port = port;
		this.serverActionListener = serverActionListener;
		// initUI reads the fields assigned above, so they must be set before it runs.
		this.initUI();
	}

	private void initUI() {
		// With a null layout every child depends on its own setBounds call. A component added
		// without bounds keeps zero size and stays invisible.
		setLayout(null);
		setPreferredSize(new Dimension(180, 40));
		setBackground(this.backgroundColor);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(50, 50,
				50)));
		this.addMouseListener(this);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));

		this.idLabel = new JLabel(this.restServerId);
		this.idLabel.setForeground(Color.WHITE);
		this.idLabel.setFont(new Font("Arial", Font.BOLD, 16));
		this.idLabel.setBounds(50, 8, 150, 25);
		add(idLabel);

		// The row starts with the online icon until disconnected is called.
		this.imageLabel = new JLabel(ImageLoader.laodImageIcon("online.png"));
		this.imageLabel.setBounds(10, 15, 25, 25);
		add(this.imageLabel);

		this.addressLabel = new JLabel(address + ":" + this.port);
		this.addressLabel.setForeground(Color.WHITE);
		this.addressLabel.setBounds(50, 24, 150, 25);
		add(this.addressLabel);

		this.deleteButton = new JButton(ImageLoader.laodImageIcon("b_bin.png"));
		this.deleteButton.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		this.deleteButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.deleteButton
				.setBackground(new Color(70, 70, 70));
		this.deleteButton.addActionListener(this);
		// This action command links the button to the string check in actionPerformed, so both
		// must change together.
		this.deleteButton.setActionCommand("Delete");
		this.deleteButton.setToolTipText(International.getString("owllink_server_panel_button_delete_server_tooltip"));
		this.deleteButton.setBounds(160, 17, 25, 25);
		this.add(this.deleteButton);
	}

	/**
	 * returns connection ID
	 * 
	 * @return String
	 */
	public String getRestServerId() {
		return this.restServerId;
	}

	public void mouseClicked(MouseEvent e) {
		// The panel does not highlight itself here. Its look changes only when the listener calls
		// select.
		this.serverActionListener.doRestServerSelected(this.restServerId);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		// While selected, entering with the mouse keeps the selected colour instead of the hover
		// one.
		if (this.isSelected == true) {
			return;
		}
		this.setBackground(this.hoverBackgroundColor);
	}

	public void mouseExited(MouseEvent e) {
		if (this.isSelected == true) {
			return;
		}
		this.setBackground(this.backgroundColor);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Delete")) {
			this.serverActionListener.doRestServerDeleteAction(this.restServerId);
		}

	}

	/**
	 * Sets connection panel selected
	 */
	public void select() {
		// This is set together with the flag so that later mouseExited calls keep this colour
		// rather than restoring the normal one.
		this.setBackground(this.selectedBackgroundColor);
		this.isSelected = true;
	}

	/**
	 * Unselects the connection panel
	 */
	public void unselect() {
		this.setBackground(this.backgroundColor);
		this.isSelected = false;
	}

	/**
	 * Shows the online icon
	 */
	public void connected() {
		// This uses the same icon as the initial state set in initUI.
		this.imageLabel.setIcon(ImageLoader.laodImageIcon("online.png"));

	}

	/**
	 * Shows the offline icon
	 */
	public void disconnected() {
		this.imageLabel.setIcon(ImageLoader.laodImageIcon("offline.png"));
	}

}
