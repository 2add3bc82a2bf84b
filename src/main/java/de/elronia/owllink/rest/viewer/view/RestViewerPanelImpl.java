/*
 * A Swing panel that shows REST servers in a left column, OwlLink servers under a header in a
 * center column, and a colored console across the bottom. Callers push data in through
 * refreshRestServerPanel, refreshOwlLinkServerPanel or viewOwlLinkServerPanels, which rebuild the
 * child panels and record them in two lists. Those lists are what selection and refreshLabels
 * later walk. The two listeners from the constructor are handed to the child panels created here,
 * except the OwlLink header. The print methods fill localized message templates and pass the
 * results to log or error, which append timestamped colored lines on the event dispatch thread.
 */
package de.elronia.owllink.rest.viewer.view;

import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.client.OwlLinkRestClient;
import de.elronia.owllink.rest.viewer.listener.IOwlLinkServerActionListener;
import de.elronia.owllink.rest.viewer.listener.IRestServerActionListener;
import de.elronia.owllink.rest.viewer.view.i18n.International;
import de.elronia.owllink.rest.viewer.view.panel.ColoredConsolePane;
import de.elronia.owllink.rest.viewer.view.panel.OwlLinkHeaderPanel;
import de.elronia.owllink.rest.viewer.view.panel.OwlLinkServerPanel;
import de.elronia.owllink.rest.viewer.view.panel.RestHeaderPanel;
import de.elronia.owllink.rest.viewer.view.panel.RestServerPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class RestViewerPanelImpl extends JPanel implements RestViewerView {

	private static final long serialVersionUID = -5525741447746608668L;
	/**
	 * Written only by log and error, which return early while it is still null.
	 */
	private ColoredConsolePane console;
	/**
	 * Containers whose children are rebuilt by the refresh methods; restServerPanel always keeps
	 * restHeaderPanel as its first child.
	 */
	private JPanel owlLinkServerPanel, restServerPanel;
	private OwlLinkHeaderPanel owlLinkheaderPanel;
	private RestHeaderPanel restHeaderPanel;
	/**
	 * Mirrors the RestServerPanel children now shown, so selectRestServerPanel and
	 * unselectAllRestServerPanel can reach them; refreshRestServerPanel resets it.
	 */
	private List<RestServerPanel> restServerPanels;
	/**
	 * Mirrors the OwlLinkServerPanel children now shown; refreshLabels walks it, and clear and
	 * refreshOwlLinkServerPanel empty it.
	 */
	private List<OwlLinkServerPanel> owlLinkServerPanels = new ArrayList<OwlLinkServerPanel>();
	private IOwlLinkServerActionListener owlLinkServerActionListener;
	private IRestServerActionListener restServerActionListener;

	public RestViewerPanelImpl(
			IOwlLinkServerActionListener owlLinkServerActionListener,
			IRestServerActionListener restServerActionListener) {
		restServerPanels = new ArrayList<RestServerPanel>();
		this.owlLinkServerActionListener = owlLinkServerActionListener;
		this.restServerActionListener = restServerActionListener;

		// The listener fields must be assigned first, because this call passes
		// restServerActionListener to the new RestHeaderPanel, which would otherwise get null.
		initContextPanels();

	}

	private void initContextPanels() {

		// left context panel
		JPanel restServerLabelPanel = new JPanel();
		restServerLabelPanel.setBackground(new Color(120, 120, 120));
		restServerLabelPanel.setPreferredSize(new Dimension(200, 20));
		restServerLabelPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1,
				0, new Color(50, 50, 50)));
		// With no layout manager the label keeps the bounds set on it, 100 by 20 at the top-left
		// of the 200 by 20 strip.
		restServerLabelPanel.setLayout(null);

		JLabel restServerPanelLabel = new JLabel(
				International.getString("main_frame_heading_label_rest_server"));
		restServerPanelLabel.setForeground(Color.LIGHT_GRAY);
		restServerPanelLabel.setBounds(0, 0, 100, 20);
		restServerLabelPanel.add(restServerPanelLabel);

		// center context panel
		JPanel owlLinkServerLabelPanel = new JPanel();
		owlLinkServerLabelPanel.setBackground(new Color(120, 120, 120));
		owlLinkServerLabelPanel.setPreferredSize(new Dimension(200, 20));
		owlLinkServerLabelPanel.setBorder(BorderFactory.createMatteBorder(0, 0,
				1, 0, new Color(50, 50, 50)));
		owlLinkServerLabelPanel.setLayout(null);

		JLabel owlLinkServerPanelLabel = new JLabel(
				International.getString("main_frame_heading_label_owllink_server"));
		owlLinkServerPanelLabel.setForeground(Color.LIGHT_GRAY);
		owlLinkServerPanelLabel.setBounds(0, 0, 100, 20);
		owlLinkServerLabelPanel.add(owlLinkServerPanelLabel);

		// left context panel
		this.restServerPanel = new JPanel();
		this.restServerPanel.setBackground(new Color(80, 90, 80));
		this.restHeaderPanel = new RestHeaderPanel(restServerActionListener);
		// The header is the first child; refreshRestServerPanel adds it back after each removeAll
		// so it stays on top.
		this.restServerPanel.add(this.restHeaderPanel);

		JScrollPane scrollPaneRestServerContext = new JScrollPane(
				restServerPanel);
		// Preferred widths are 200 here and 650 for the center list, so both columns together ask
		// for 850 pixels.
		scrollPaneRestServerContext.setPreferredSize(new Dimension(200, 400));
		scrollPaneRestServerContext.setBorder(BorderFactory
				.createMatteBorder(0, 0, 0, 1, new Color(50, 50, 50)));

		// center context panel
		this.owlLinkServerPanel = new JPanel();
		this.owlLinkServerPanel.setBackground(new Color(70, 70, 70));

		JScrollPane scrollPaneOwlLinkServerContext = new JScrollPane(
				this.owlLinkServerPanel);
		scrollPaneOwlLinkServerContext.setPreferredSize(new Dimension(650, 400));
		scrollPaneOwlLinkServerContext.setBorder(BorderFactory
				.createEmptyBorder());

		// console
		this.console = new ColoredConsolePane();
		// The console stays read-only; only the runnables in log and error switch it to editable
		// for their appends.
		this.console.setEditable(false);

		JScrollPane scrollPaneConsole = new JScrollPane(this.console);
		scrollPaneConsole.setPreferredSize(new Dimension(520, 110));
		scrollPaneConsole.setBorder(BorderFactory.createEmptyBorder());

		// add context panel
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		owlLinkheaderPanel = new OwlLinkHeaderPanel();

		// HORIZONTAL fill stretches each heading strip to the full width of its column in row 0.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		add(restServerLabelPanel, c);

		c.gridx = 1;
		c.gridy = 0;
		add(owlLinkServerLabelPanel, c);

		// Constraints object c is reused for every add, so gridheight must be reset for the OwlLink
		// header and gridwidth is set only for the last add. Row 1 holds the REST list (rows 1-2)
		// and the OwlLink header; row 2 holds the server list; row 3 holds the console across both
		// columns.
		c.fill = GridBagConstraints.VERTICAL;
		c.gridx = 0; // column 0
		c.gridy = 1; // row 1
		c.gridheight = 2; // 2 rows
		add(scrollPaneRestServerContext, c);

		c.gridx = 1; // column 1
		c.gridy = 1; // row 1
		c.gridheight = 1; // 1 row
		add(owlLinkheaderPanel, c);

		c.gridx = 1; // column 1
		c.gridy = 2; // row 2
		add(scrollPaneOwlLinkServerContext, c);

		// gridheight is still 1 from the OwlLink header, so the console takes one row and spans
		// both columns.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0; // column 0
		c.gridy = 3; // row 3
		c.gridwidth = 2; // 2 columns
		add(scrollPaneConsole, c);
	}

	/**
	 * Appends panels to whatever is already shown instead of replacing it; call clear first to
	 * replace the list. An empty list adds nothing.
	 */
	@Override
	public void viewOwlLinkServerPanels(String restServerId,
			List<OwlLinkServerMetadata> owlLinkServerMetadatas) {
		for (OwlLinkServerMetadata owlLinkServerMetadata : owlLinkServerMetadatas) {
			viewOwlLinkServerPanel(restServerId, owlLinkServerMetadata);
		}
	}

	private void viewOwlLinkServerPanel(String restServerId,
			OwlLinkServerMetadata olsm) {
		// The REST server id travels with the panel together with the shared OwlLink listener.
		OwlLinkServerPanel owlLinkServerPanel = new OwlLinkServerPanel(restServerId,
				olsm, owlLinkServerActionListener);
		// The bounds ask for each panel 50 pixels below the previous one, e.g. the third at y = 100,
		// but the server list's layout manager, a grid once refreshOwlLinkServerPanel ran, places it.
		owlLinkServerPanel.setBounds(0, 50 * this.owlLinkServerPanels.size(),
				600, 50);
		// Adding the panel to both the container and the tracking list is what lets refreshLabels
		// reach it.
		this.owlLinkServerPanel.add(owlLinkServerPanel);
		this.owlLinkServerPanels.add(owlLinkServerPanel);
	}

	/**
	 * The list is emptied so that refreshLabels no longer reaches the removed panels. After that,
	 * every panel is removed from the server list; headers and console stay.
	 */
	public void clear() {
		// Each child is emptied before the container drops it and the tracking list is cleared.
		for (OwlLinkServerPanel owlLinkServerPanel : owlLinkServerPanels) {
			owlLinkServerPanel.removeAll();
		}
		owlLinkServerPanels.clear();
		this.owlLinkServerPanel.removeAll();
	}

	/**
	 * Rebuilds the left column from scratch, so panels from a previous call and their selection
	 * state are lost.
	 */
	public void refreshRestServerPanel(List<OwlLinkRestClient> restServers) {
		this.restServerPanel.removeAll();
		this.restServerPanels.clear();
		this.restServerPanel.add(this.restHeaderPanel);

		// At least 8 rows keep the row height steady for short lists; for example, 3 servers plus
		// the header fill 4 of 8 equal rows and leave the rest blank.
		int rows = restServers.size() < 8 ? 8 : restServers.size();
		this.restServerPanel.setLayout(new GridLayout(rows, 1));

		for (OwlLinkRestClient restServer : restServers) {
			RestServerPanel restServerPanel = new RestServerPanel(
					restServer.getId(), restServer.getHost(),
					restServer.getPort(), restServerActionListener);
			// The connection state is copied into the panel only when it is built; later changes
			// need another refresh.
			if (restServer.isConnected()) {
				restServerPanel.connected();
			} else {
				restServerPanel.disconnected();
			}
			this.restServerPanel.add(restServerPanel);
			this.restServerPanels.add(restServerPanel);
		}
		this.repaint();
	}

	/**
	 * Each map key is the REST server id given to every panel built from that key's metadata set.
	 */
	public void refreshOwlLinkServerPanel(
			Map<String, Set<OwlLinkServerMetadata>> metadatasList) {
		this.owlLinkServerPanel.removeAll();
		this.owlLinkServerPanels.clear();
		int allMetadataCount = 0;

		// The metadata entries are counted first, so the grid's row count is known before any
		// panel is added.
		for (Set<OwlLinkServerMetadata> owlLinkServerMetadatas : metadatasList
				.values()) {
			allMetadataCount += owlLinkServerMetadatas.size();
		}
		// At least 10 rows; for example, sets of 3 and 1 entries give 4 panels in 10 rows, each a
		// tenth of the height, while 15 entries give 15 rows.
		int rows = allMetadataCount < 10 ? 10 : allMetadataCount;
		this.owlLinkServerPanel.setLayout(new GridLayout(rows, 1));

		// Panels appear in the map's iteration order, and within a key in the set's order.
		for (Map.Entry<String, Set<OwlLinkServerMetadata>> pair : metadatasList
				.entrySet()) {
			for (OwlLinkServerMetadata metadata : pair.getValue()) {
				OwlLinkServerPanel serverPanel = new OwlLinkServerPanel(
						pair.getKey(), metadata, owlLinkServerActionListener);
				this.owlLinkServerPanel.add(serverPanel);
				this.owlLinkServerPanels.add(serverPanel);
			}
		}

		this.repaint();
	}

	@Override
	public void selectRestServerPanel(String restServerId) {
		// Exactly the panels whose id equals restServerId get selected and all others get
		// unselected; with no match, every panel ends unselected.
		for (RestServerPanel restServerPanel : restServerPanels) {
			if (restServerPanel.getRestServerId().equals(restServerId)) {
				restServerPanel.select();
			} else {
				restServerPanel.unselect();
			}
		}
	}

	@Override
	public void refreshLabels() {
		// Covers both headers and the tracked OwlLink server panels; the two heading labels built
		// in initContextPanels keep the text they were given.
		this.owlLinkheaderPanel.refreshLabels();
		for (OwlLinkServerPanel serverPanel : owlLinkServerPanels) {
			serverPanel.refreshLabels();
		}
		restHeaderPanel.refreshLabels();
	}

	@Override
	public void printServerRegistred(OwlLinkServerMetadata metadata) {
		// The source shows the server id through the actor template; the action template gets id,
		// reasoner name, port and the literal " -- " as a fourth argument.
		log(String.format(
				International.getString("console_log_actor_server_id"),
				metadata.getId()), String.format(
				International.getString("console_log_regist_server"),
				metadata.getId(), metadata.getReasonerType().getName(),
				metadata.getPort(), " -- "));
	}

	@Override
	public void printServerStateChanged(OwlLinkServerMetadata metadata) {
		log(String.format(
				International.getString("console_log_actor_server_id"),
				metadata.getId()), String.format(
				International.getString("console_log_server_state_changed"),
				metadata.getServerState().toString()));
	}

	@Override
	public void printServerDeregistred(OwlLinkServerMetadata metadata) {
		log(String.format(
				International.getString("console_log_actor_server_id"),
				metadata.getId()), String.format(
				International.getString("console_log_deregist_server"),
				metadata.getId(), metadata.getReasonerType().getName(),
				metadata.getPort(), " -- "));
	}

	@Override
	public void printErrorServerRegistred(String restServerId,
			ReasonerType reasonerType) {
		// Only the REST server id and reasoner type are known here, so the source uses the actor
		// template without an id and the action includes the reasoner version.
		error(International.getString("console_log_actor_server"), String
				.format(International
						.getString("console_error_fail_regist_server"),
						restServerId, reasonerType.getName(),
						reasonerType.getVersion()));
	}

	@Override
	public void printErrorServerDeregistred(OwlLinkServerMetadata metadata) {
		error(String.format(
				International.getString("console_log_actor_server_id"),
				metadata.getId()), String.format(
				International.getString("console_error_deregist_server"),
				metadata.getId(), metadata.getReasonerType().getName(),
				metadata.getPort(), " -- "));
	}

	@Override
	public void printErrorServerStart(OwlLinkServerMetadata metadata) {
		// The action is a fixed localized message without arguments; only the source carries the
		// server id.
		error(String.format(
				International.getString("console_log_actor_server_id"),
				metadata.getId()),
				International.getString("console_error_start_server"));
	}

	@Override
	public void printErrorServerStop(OwlLinkServerMetadata metadata) {
		error(String.format(
				International.getString("console_log_actor_server_id"),
				metadata.getId()),
				International.getString("console_error_stop_server"));
	}

	/**
	 * Appends a line of the form time, source in brackets, then the action. The timestamp comes
	 * from new Date() inside the runnable, so it shows when the event dispatch thread ran it, not
	 * when log was called.
	 */
	public void log(final String source, final String action) {
		// The pattern is read from the localized strings on each call, so a format built this way
		// follows the current resources.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				International.getString("local_date_time_format"));

		if (console == null)
			return;

		// The monitor's threads log too, so the console is written on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// The console is editable only during these appends and is read-only otherwise, as
				// set in initContextPanels.
				console.setEditable(true);

				// Colors per part: gray time, black brackets, blue source, black action.
				console.append(Color.GRAY, dateFormat.format(new Date()));
				console.append(Color.BLACK, " [");
				console.append(Color.BLUE, source);
				console.append(Color.BLACK, "] " + action + "\n");

				console.setEditable(false);
			}
		});
	}

	/**
	 * Same layout as log, except the action is appended on its own in red after a black separator.
	 */
	public void error(final String source, final String action) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				International.getString("local_date_time_format"));

		if (console == null)
			return;

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				console.setEditable(true);

				console.append(Color.GRAY, dateFormat.format(new Date()));
				console.append(Color.BLACK, " [");
				console.append(Color.BLUE, source);
				console.append(Color.BLACK, "] ");
				console.append(Color.RED, action + "\n");

				console.setEditable(false);
			}
		});
	}

	@Override
	public void unselectAllRestServerPanel() {
		for (RestServerPanel restServerPanel : restServerPanels) {
			restServerPanel.unselect();
		}
	}

}
