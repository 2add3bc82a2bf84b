package de.elronia.owllink.rest.viewer.view.panel;

import de.elronia.owllink.reasoner.server.entities.ServerState;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.viewer.listener.IOwlLinkServerActionListener;
import de.elronia.owllink.rest.viewer.view.i18n.International;
import de.elronia.owllink.rest.viewer.view.loader.ImageLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * OwlLinkServerPanel shows informations of a owllink server object.
 */
public class OwlLinkServerPanel extends JPanel implements ActionListener {

	/** generated serial version id */
	private static final long serialVersionUID = -5196641101697154799L;

	/** labels to display owllink server infos */
	private JLabel hostLabel;
	private JLabel portLabel;
	private JLabel serverStateLabel;
	private JLabel initDateLabel;
	private JLabel startDateLabel;
	private JLabel reasonerTypeLabel;
	private JLabel ownerLabel;
	
	/** buttons to stop/start and delete the owllink server */
	private JButton startButton;
	private JButton deleteButton;

	/** dateformat to format a date */
	private DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/** default background color */
	private final Color backgroundColor = new Color(70, 70, 70);

	/** listener for owllink server actions */
	private IOwlLinkServerActionListener owlLinkServerActionListener;

	/** the identifier of the REST server that hosts the owllink server */
	private String restServerId;

	/** owllink server metadata object */
	private OwlLinkServerMetadata owlLinkServerMetadata;
	
	/**
	 * Constructor of class OwlLinkServerPanel
	 * 
	 * @param restServerId
	 *            of the owllink server object
	 * @param owlLinkServerMetadata
	 *            owllink server metadata object
	 * @param owlLinkServerActionListener
	 *            listener to do actions
	 */
	public OwlLinkServerPanel(String restServerId, OwlLinkServerMetadata owlLinkServerMetadata, IOwlLinkServerActionListener owlLinkServerActionListener) {
		this.owlLinkServerActionListener = owlLinkServerActionListener;
		this.owlLinkServerMetadata = owlLinkServerMetadata;
		this.restServerId = restServerId;

		// The layout is null, so columns use fixed x offsets: id at 0, reasoner at 190, owner at
		// 280, REST server at 370, state at 460, start/stop at 535 and delete at 605.
		createAndAddLabel(owlLinkServerMetadata.getId(), 0, 140);
		
		createAndAddLabel(owlLinkServerMetadata.getReasonerType().getName(), 190, 80);
		createAndAddLabel(owlLinkServerMetadata.getOwner().getName(), 280, 80);
		createAndAddLabel(restServerId, 370, 120);

		createStateLabel(460,80);

		createStartStopButton(535,60);
		createDeleteButton(605,15);

		// initiate panel
		setLayout(null);
		setPreferredSize(new Dimension(500, 40));
		setBackground(backgroundColor);
		setBorder(BorderFactory.createEmptyBorder(8, 3, 8, 3));
	}

	private void createAndAddLabel(String text, int x, int width){
		JLabel label = new JLabel(text);
		label.setForeground(Color.WHITE);
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		label.setPreferredSize(new Dimension(50, 40));
		label.setBounds(x, 10, width, 20);
		add(label);
		
	}
	
	private void createStateLabel(int x, int width){
		// The text is the enum constant's toString, not a localized string, and refreshLabels does
		// not update it.
		JLabel label = new JLabel(owlLinkServerMetadata.getServerState().toString());
		label.setForeground(Color.WHITE);
		// The switch below sets the color again for every state, so this assignment is always
		// overridden.
		if (owlLinkServerMetadata.getServerState() == ServerState.Stopped) {
			label.setForeground(Color.RED);
		}
		// Transitional states are orange, Started is green, Stopped is red, and any other state is
		// gray.
		switch (owlLinkServerMetadata.getServerState()) {
		case Starting:
			label.setForeground(Color.ORANGE);
			break;
		case Started:
			label.setForeground(Color.GREEN);
			break;
		case Stopping:
			label.setForeground(Color.ORANGE);
			break;
		case Stopped:
			label.setForeground(Color.RED);
			break;
		default:
			label.setForeground(Color.GRAY);
			break;
		}
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		label.setPreferredSize(new Dimension(50, 40));
		label.setBounds(x, 10, width, 20);
		add(label);
	}

	private void createStartStopButton(int x, int width) {
		

		// The server state is read only when the panel is built and in refreshLabels. A state
		// change shows up only after a new panel is created.
		if (owlLinkServerMetadata.getServerState() == ServerState.Stopped) {
			startButton = new JButton(International.getString("owllink_server_panel_button_start"));
			startButton.setActionCommand("Start");
		}
		else if (owlLinkServerMetadata.getServerState() == ServerState.Started) {
			startButton = new JButton(International.getString("owllink_server_panel_button_stop"));
			startButton.setActionCommand("Stop");
		}
		else {
			// The "--" command matches no branch in actionPerformed, so clicking this button does
			// nothing.
			startButton = new JButton("--");
			startButton.setActionCommand("--");
		}
		startButton.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		startButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		startButton.setBackground(new Color(70, 70, 70));
		startButton.addActionListener(this);
		startButton.setBounds(x, 10, width, 25);
		add(startButton);
	}

	private void createDeleteButton(int x, int width) {
		deleteButton = new JButton(ImageLoader.laodImageIcon("bin.png"));
		deleteButton.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		deleteButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		deleteButton.setBackground(new Color(70, 70, 70));
		deleteButton.addActionListener(this);
		deleteButton.setActionCommand("Delete");
		deleteButton.setToolTipText(International.getString("owllink_server_panel_button_delete_server_tooltip"));
		deleteButton.setBounds(x, 15, width, 15);
		add(deleteButton);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the command strings set in the create methods, so both places must use the
		// same strings. The server is identified by the REST server id plus the metadata port.
		if (e.getActionCommand().equals("Start")) {
			owlLinkServerActionListener.doServerStartAction(restServerId, owlLinkServerMetadata.getPort());
		}
		else if (e.getActionCommand().equals("Stop")) {
			owlLinkServerActionListener.doServerStopAction(restServerId, owlLinkServerMetadata.getPort());
		}
		else if (e.getActionCommand().equals("Delete")) {
			owlLinkServerActionListener.doServerDeleteAction(restServerId, owlLinkServerMetadata.getPort());
		}
	}

	
	/**
	 * update all labels by internationalization
	 */
	public void refreshLabels(){
		// Mirrors the branches in createStartStopButton. Only the text changes, and the action
		// command set at construction stays.
		if (owlLinkServerMetadata.getServerState() == ServerState.Stopped) {
			startButton.setText(International.getString("owllink_server_panel_button_start"));
		}
		else if (owlLinkServerMetadata.getServerState() == ServerState.Started) {
			startButton.setText(International.getString("owllink_server_panel_button_stop"));
		}
		else {
			startButton.setText("--");
		}
		
		deleteButton.setToolTipText(International.getString("owllink_server_panel_button_delete_server_tooltip"));
	}
	
}
