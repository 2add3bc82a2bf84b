/*
 * Builds a dark grey header row of seven white bold labels whose texts come from International.
 * Each label is added to the panel as it is created, so creation order fixes the column order, and
 * refreshLabels reloads every text after a language change.
 */
package de.elronia.owllink.rest.viewer.view.panel;

import de.elronia.owllink.rest.viewer.view.i18n.International;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A header panel for cells at OwlLinkServerListPanel.
 */
public class OwlLinkHeaderPanel extends JPanel {
	/** generated serial version id */
	private static final long serialVersionUID = -6754016053216078519L;

	/** header labels */
	private JLabel idLabel = createAndAddLabel(International.getString("header_panel_label_id"));
	/**
	 * Field initializers run before the constructor body, so id, name, reasoner and owner take the
	 * first four grid cells, in that order.
	 */
	private JLabel nameLabel = createAndAddLabel(International.getString("header_panel_label_name"));
	private JLabel reasonerLabel = createAndAddLabel(International.getString("header_panel_label_reasoner"));
	private JLabel statusLabel;
	private JLabel restLabel;
	private JLabel ownerLabel = createAndAddLabel(International.getString("header_panel_label_owner"));
	private JLabel actionLabel;

	/**
	 * Constructor of class OwlLinkHeaderPanel
	 */
	public OwlLinkHeaderPanel() {
		// Added after the initializer labels, so REST server, status and action fill columns five
		// to seven.
		restLabel = createAndAddLabel(International.getString("header_panel_label_rest_server"));
		
		statusLabel = createAndAddLabel(International.getString("header_panel_label_status"));
		actionLabel = createAndAddLabel(International.getString("header_panel_label_action"));
		
		// One row of seven equal cells, one per label; the layout is applied when the panel is
		// laid out, so setting it after the adds still places them.
		setLayout(new GridLayout(1, 7));
		setPreferredSize(new Dimension(650, 35));
		setBackground(new Color(104, 104, 104));

	}

	/**
	 * Callable from field initializers because the JPanel constructor has already run by then.
	 */
	private JLabel createAndAddLabel(String text){
		JLabel label = new JLabel(text);
		label.setForeground(Color.WHITE);
		label.setFont(new Font("Arial", Font.BOLD, 12));
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(label);
		return label;
	}
	
	/**
	 * update all labels by internationalization
	 */
	public void refreshLabels() {
		idLabel.setText(International.getString("header_panel_label_id"));
		nameLabel.setText(International.getString("header_panel_label_name"));
		reasonerLabel.setText(International.getString("header_panel_label_reasoner"));
		statusLabel.setText(International.getString("header_panel_label_status"));
		restLabel.setText(International.getString("header_panel_label_rest_server"));
		ownerLabel.setText(International.getString("header_panel_label_owner"));
		actionLabel.setText(International.getString("header_panel_label_action"));
	}

}
