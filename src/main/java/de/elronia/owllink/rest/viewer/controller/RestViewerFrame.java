/*
 * Main Swing window of a viewer for REST servers and the OWLlink servers on them. The constructor
 * builds the model around this frame and a RestViewerPanelImpl view, then adds a menu bar with
 * OWLlink, REST and language menus and shows the window. Menu clicks and view actions call the
 * model. Model changes come back through restClientsModifiered and reasonerModifiered, which
 * redraw the view on the event dispatch thread. A language change reloads the bundle and renames
 * the menus by position, so changeLanguage must follow the menu order that initToolbar builds.
 */
package de.elronia.owllink.rest.viewer.controller;

import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.client.OwlLinkRestClient;
import de.elronia.owllink.rest.viewer.listener.IOwlLinkServerActionListener;
import de.elronia.owllink.rest.viewer.listener.IRestServerActionListener;
import de.elronia.owllink.rest.viewer.listener.ModelChangedListener;
import de.elronia.owllink.rest.viewer.model.RestViewerModel;
import de.elronia.owllink.rest.viewer.model.RestViewerModelImpl;
import de.elronia.owllink.rest.viewer.view.RestViewerPanelImpl;
import de.elronia.owllink.rest.viewer.view.RestViewerView;
import de.elronia.owllink.rest.viewer.view.dialog.CreateOwlLinkServerDialog;
import de.elronia.owllink.rest.viewer.view.dialog.CreateRestServerDialog;
import de.elronia.owllink.rest.viewer.view.i18n.International;
import de.elronia.owllink.rest.viewer.view.loader.ImageLoader;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * The view calls this frame through the two server action interfaces, the model calls it through
 * ModelChangedListener, and the window events it receives do nothing.
 */
public class RestViewerFrame extends JFrame implements  IOwlLinkServerActionListener,
		IRestServerActionListener, WindowListener, ModelChangedListener {

	private static final long serialVersionUID = 41827359542409459L;

	/**
	 * Built in the constructor with this frame as its change listener and with the view it drives.
	 */
	private RestViewerModel restViewerModel;

	/**
	 * Field initializers run before the constructor body, so the view exists when the model is
	 * built and can be handed to it; this frame is passed as both of the view's action listeners.
	 */
	private RestViewerView restViewerView = new RestViewerPanelImpl(this, this);

	/**
	 * Replaced by a new dialog at each opening; only openCreateServerDialog reads it.
	 */
	private CreateOwlLinkServerDialog createServerDialog;

	/**
	 * Built on first use and kept, so later openings only refresh its labels.
	 */
	private CreateRestServerDialog createConnectionDialog;

	/**
	 * The model is built before initUI, which installs the view and shows the window, so menu
	 * actions always find a model.
	 */
	public RestViewerFrame() {
		super();
		this.restViewerModel = new RestViewerModelImpl(this, this.restViewerView);
		this.initUI();
		this.addWindowListener(this);
	}

	private void initUI() {
		this.setTitle(International.getString("main_frame_title"));

		this.setIconImage(ImageLoader.laodImage("fzi.png"));

		// Closing the window ends the whole JVM, so the empty window listener methods below need
		// no cleanup.
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		// Menus and content are added before pack so the frame is sized to both before setVisible
		// shows it.
		this.initToolbar();
		this.initContextPanels();

		this.pack();

		this.setVisible(true);
	}

	private void initToolbar() {
		JMenuBar menubar = new JMenuBar();
		// Dark gray bar, RGB 70 in each channel.
		menubar.setBackground(new Color(70, 70, 70));

		// ############################
		// ######### OWLLINK ##########
		// ############################
		JMenu owllinkMenu = new JMenu(International.getString("menu_owllink"));
		// Five pixels of padding left and right around the menu title.
		owllinkMenu.setBorder(new EmptyBorder(0, 5, 0, 5));
		owllinkMenu.setMnemonic(KeyEvent.VK_S);
		
		JMenuItem addServerMenuItem = new JMenuItem(International.getString("menu_item_add_owllink_server"));
		addServerMenuItem.setMnemonic(KeyEvent.VK_E);
		addServerMenuItem.setToolTipText(International.getString("menu_item_add_owllink_server_tooltip"));
		addServerMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				RestViewerFrame.this.openCreateServerDialog();
			}
		});
		owllinkMenu.add(addServerMenuItem);

		ImageIcon refreshIcon = ImageLoader.laodImageIcon("refresh.png");
		JMenuItem refreshServerMenuItem = new JMenuItem(International.getString("menu_refresh"), refreshIcon);
		refreshServerMenuItem.setMnemonic(KeyEvent.VK_R);
		refreshServerMenuItem.setToolTipText(International.getString("menu_refresh_tooltip"));
		refreshServerMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Redraws the REST server list, and through the selection the OWLlink server list.
				RestViewerFrame.this.restViewerModel.refreshRestServerPanel();
				// After the refresh, the selection is applied again: a selected id is selected
				// once more so its OWLlink list reloads, otherwise every panel is cleared.
				if (RestViewerFrame.this.restViewerModel.isRestClientSelected()) {
					RestViewerFrame.this.doRestServerSelected(RestViewerFrame.this.restViewerModel.getSelectedRestClientId());
				} else {
					RestViewerFrame.this.doAllRestServersUnselected();
				}
			}
		});
		owllinkMenu.add(refreshServerMenuItem);

		menubar.add(owllinkMenu);

		// ############################
		// ########### REST ###########
		// ############################
		JMenu restMenu = new JMenu(International.getString("menu_rest"));
		restMenu.setBorder(new EmptyBorder(0, 5, 0, 5));
		restMenu.setMnemonic(KeyEvent.VK_C);

		JMenuItem restMenuItemAddServer = new JMenuItem(International.getString("menu_item_add_rest_server"));
		restMenuItemAddServer.setMnemonic(KeyEvent.VK_A);
		restMenuItemAddServer.setToolTipText(International.getString("menu_item_add_rest_server_tooltip"));
		restMenuItemAddServer.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				RestViewerFrame.this.openRestServerDialog();
			}
		});
		restMenu.add(restMenuItemAddServer);

		menubar.add(restMenu);

		// ############################
		// ######### LANGUAGE #########
		// ############################
		JMenu languageMenu = new JMenu(International.getString("menu_language"));
		languageMenu.setBorder(new EmptyBorder(0, 5, 0, 5));

		JMenuItem languageEnglishMenuItem = new JMenuItem(International.getString("menu_item_language_english"));
		languageEnglishMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				RestViewerFrame.this.changeLanguage("en");
			}
		});
		languageMenu.add(languageEnglishMenuItem);

		// The German item starts with the tick icon; changeLanguage moves the tick to the chosen
		// language.
		ImageIcon tickIcon = ImageLoader.laodImageIcon("tick.png");
		JMenuItem languageGermanMenuItem = new JMenuItem(International.getString("menu_item_language_german"), tickIcon);
		languageGermanMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				RestViewerFrame.this.changeLanguage("de");
			}
		});
		languageMenu.add(languageGermanMenuItem);

		JMenuItem languageFrenchMenuItem = new JMenuItem(International.getString("menu_item_language_french"));
		languageFrenchMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				RestViewerFrame.this.changeLanguage("fr");
			}
		});
		languageMenu.add(languageFrenchMenuItem);

		JMenuItem languageSpanishMenuItem = new JMenuItem(International.getString("menu_item_language_spanish"));
		languageSpanishMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				RestViewerFrame.this.changeLanguage("es");
			}
		});
		languageMenu.add(languageSpanishMenuItem);
		
		menubar.add(languageMenu);

		this.setJMenuBar(menubar);
	}

	/**
	 * The view must be a JPanel to serve as content pane, and it starts with an empty client list
	 * until the model reports clients.
	 */
	private void initContextPanels() {

		this.setContentPane((JPanel) this.restViewerView);
		
		this.restViewerView.refreshRestServerPanel(new ArrayList<OwlLinkRestClient>());
	}

	/**
	 * Passes the REST server id and port unchanged to the model; stop and delete below work the
	 * same way.
	 */
	public void doServerStartAction(String restServerId, int port) {
		this.restViewerModel.startServer(restServerId, port);
	}

	public void doServerStopAction(String restServerId, int port) {
		this.restViewerModel.stopServer(restServerId, port);
	}

	public void doServerDeleteAction(String restServerId, int port) {
		this.restViewerModel.deregistreServer(restServerId, port);
	}

	/**
	 * The model records the selection before the view highlights the panel, so both agree on the
	 * selected id.
	 */
	public void doRestServerSelected(String restServerId) {
		this.restViewerModel.restClientSelected(restServerId);
		this.restViewerView.selectRestServerPanel(restServerId);
	}

	/**
	 * Clears the model's selection first, then the highlight of every REST server panel.
	 */
	public void doAllRestServersUnselected() {
		this.restViewerModel.restClientUnselected();
		this.restViewerView.unselectAllRestServerPanel();
	}

	public void doRestServerDeleteAction(String restServerId) {
		this.restViewerModel.deleteRestClient(restServerId);
	}

	private void openCreateServerDialog() {

		// The dialog is built at each opening, so it offers the current rest client ids and their
		// current reasoner types, with the texts of the current language.
		// The view must be a JPanel; otherwise this cast throws ClassCastException.
		Window topWindow = SwingUtilities.getWindowAncestor((JPanel) this.restViewerView);
		// Application-modal, so setVisible(true) below blocks until the dialog closes and isOk is
		// read only after the user answers.
		this.createServerDialog = new CreateOwlLinkServerDialog(topWindow,
				International.getString("dialog_create_owllink_server_title"),
				Dialog.ModalityType.APPLICATION_MODAL, this.restViewerModel.getRestClientIds(),
				this.restViewerModel.getReasonerTypes());
		this.createServerDialog.pack();
		this.createServerDialog.setLocationRelativeTo(topWindow);
		this.createServerDialog.setResizable(false);
		this.createServerDialog.setVisible(true);

		if (this.createServerDialog.isOk()) {
			ReasonerType reasonerType = this.createServerDialog.getSelectedReasonerType();
			String restServerId = this.createServerDialog.getSelectedRestServerId();
			// With no reasoner type to choose, OK registers nothing, as cancel does.
			if (reasonerType != null)
				this.restViewerModel.registreServer(restServerId, reasonerType);
		}
		// Reset runs after both OK and cancel.
		this.createServerDialog.reset();
	}

	/**
	 * Opens the modal REST server dialog; a reused dialog gets its labels refreshed first, so it
	 * follows any language change made since the last opening.
	 */
	private void openRestServerDialog() {

		if (this.createConnectionDialog == null) {
			Window topWindow = SwingUtilities.getWindowAncestor((JPanel) this.restViewerView);
			this.createConnectionDialog = new CreateRestServerDialog(topWindow,
					International.getString("dialog_create_rest_server_title"), Dialog.ModalityType.APPLICATION_MODAL);
			this.createConnectionDialog.pack();
			this.createConnectionDialog.setLocationRelativeTo(topWindow);
			this.createConnectionDialog.setResizable(false);
			this.createConnectionDialog.setVisible(true);
		} else {
			this.createConnectionDialog.refreshLabels();
			this.createConnectionDialog.setVisible(true);
		}

		// On OK the entered address and port go to the model as a new REST client; reset then runs
		// whether OK was pressed or not.
		if (this.createConnectionDialog.isOk()) {
			String address = this.createConnectionDialog.getAddress();
			int port = this.createConnectionDialog.getPort();
			this.restViewerModel.addRestClient(address, port);
		}
		this.createConnectionDialog.reset();
	}

	/**
	 * The frame registers itself as window listener, but every handler is empty; closing is
	 * handled by EXIT_ON_CLOSE.
	 */
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Example: "fr" sets the default locale to French, reloads the bundle, renames every menu and
	 * item, and moves the tick to item 2. An unknown prefix leaves the locale unchanged, still
	 * reloads and renames, and removes every tick.
	 */
	public void changeLanguage(String languagePrefix) {
		if (languagePrefix.equals("en")) {
			Locale.setDefault(new Locale("en"));
		} else if (languagePrefix.equals("de")) {
			Locale.setDefault(new Locale("de"));
		} else if (languagePrefix.equals("fr")) {
			Locale.setDefault(new Locale("fr"));
		} else if (languagePrefix.equals("es")) {
			Locale.setDefault(new Locale("es"));
		}
		
		// The bundle is reloaded only after the default locale has been set.
		International.loadBundle();

		this.setTitle(International.getString("main_frame_title"));

		// Menus 0, 1 and 2 and their items are found by index, so these indices must match the
		// order in which initToolbar adds them.
		this.getJMenuBar().getMenu(0).setText(International.getString("menu_owllink"));
		this.getJMenuBar().getMenu(0).getItem(0).setText(International.getString("menu_item_add_owllink_server"));
		this.getJMenuBar().getMenu(0).getItem(0).setToolTipText(International.getString("menu_item_add_owllink_server_tooltip"));
		this.getJMenuBar().getMenu(0).getItem(1).setText(International.getString("menu_refresh"));
		this.getJMenuBar().getMenu(0).getItem(1).setToolTipText(International.getString("menu_refresh_tooltip"));

		this.getJMenuBar().getMenu(1).setText(International.getString("menu_rest"));
		this.getJMenuBar().getMenu(1).getItem(0).setText(International.getString("menu_item_add_rest_server"));
		this.getJMenuBar().getMenu(1).getItem(0).setToolTipText(International.getString("menu_item_add_rest_server_tooltip"));

		this.getJMenuBar().getMenu(2).setText(International.getString("menu_language"));
		this.getJMenuBar().getMenu(2).getItem(0).setText(International.getString("menu_item_language_english"));
		this.getJMenuBar().getMenu(2).getItem(1).setText(International.getString("menu_item_language_german"));
		this.getJMenuBar().getMenu(2).getItem(2).setText(International.getString("menu_item_language_french"));
		this.getJMenuBar().getMenu(2).getItem(3).setText(International.getString("menu_item_language_spanish"));
		ImageIcon tickIcon = ImageLoader.laodImageIcon("tick.png");
		// Every tick is removed first, so at most one language item carries it afterwards.
		this.getJMenuBar().getMenu(2).getItem(0).setIcon(null);
		this.getJMenuBar().getMenu(2).getItem(1).setIcon(null);
		this.getJMenuBar().getMenu(2).getItem(2).setIcon(null);
		this.getJMenuBar().getMenu(2).getItem(3).setIcon(null);
		if (languagePrefix.equals("en")) {
			this.getJMenuBar().getMenu(2).getItem(0).setIcon(tickIcon);
		} else if (languagePrefix.equals("de")) {
			this.getJMenuBar().getMenu(2).getItem(1).setIcon(tickIcon);
		} else if (languagePrefix.equals("fr")) {
			this.getJMenuBar().getMenu(2).getItem(2).setIcon(tickIcon);
		} else if (languagePrefix.equals("es")) {
			this.getJMenuBar().getMenu(2).getItem(3).setIcon(tickIcon);
		}

		// The view renames its own panels after the frame's menus.
		this.restViewerView.refreshLabels();
	}

	/**
	 * The monitor's threads call this, so the view is redrawn on the event dispatch thread, with
	 * the selected REST server highlighted again.
	 */
	public void restClientsModifiered(final List<OwlLinkRestClient> owlLinkRestClients) {
		// The redraw rebuilds the REST server panels, so the highlight of the selected id is
		// applied again afterwards, and pack resizes the frame because the user cannot resize it.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				RestViewerFrame.this.restViewerView.refreshRestServerPanel(owlLinkRestClients);
				if (RestViewerFrame.this.restViewerModel.isRestClientSelected()) {
					RestViewerFrame.this.restViewerView.selectRestServerPanel(RestViewerFrame.this.restViewerModel.getSelectedRestClientId());
				}
				RestViewerFrame.this.pack();
			}
		});
	}

	/**
	 * Redrawn on the event dispatch thread too, from a copy, since the map may be the monitor's
	 * live cache.
	 */
	public void reasonerModifiered(Map<String, Set<OwlLinkServerMetadata>> idMetadataPairList) {
		// The LinkedHashMap keeps the given map's iteration order; only the map is copied, while
		// its sets stay shared with the caller.
		final Map<String, Set<OwlLinkServerMetadata>> metadatas = new LinkedHashMap<String, Set<OwlLinkServerMetadata>>(idMetadataPairList);
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				RestViewerFrame.this.restViewerView.refreshOwlLinkServerPanel(metadatas);
				RestViewerFrame.this.pack();
			}
		});
	}

}
