/*
 * Drives the real viewer window through Swing. Each test builds the frame with RestViewerMain,
 * then clicks menus, dialogs and buttons on the event thread. RestServerStandIn objects on free
 * loopback ports serve as the REST servers. The model's watchers update panels asynchronously, so
 * results are polled with waitFor rather than checked at once. The tests inspect the component
 * tree through find: label texts, the pixel colour of status icons, panel backgrounds and the
 * console's styled text. Every server made through standIn() is stopped in closeViewer.
 */
package de.elronia.owllink.rest.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.entities.ServerState;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.client.OwlLinkRestClientImpl;
import de.elronia.owllink.rest.standin.RestServerStandIn;
import de.elronia.owllink.rest.viewer.controller.RestViewerFrame;
import de.elronia.owllink.rest.viewer.model.RestViewerModelImpl;
import de.elronia.owllink.rest.viewer.model.monitor.RestServerMonitor;
import de.elronia.owllink.rest.viewer.view.RestViewerView;
import de.elronia.owllink.rest.viewer.view.dialog.CreateOwlLinkServerDialog;
import de.elronia.owllink.rest.viewer.view.dialog.CreateRestServerDialog;
import de.elronia.owllink.rest.viewer.view.panel.ColoredConsolePane;
import de.elronia.owllink.rest.viewer.view.panel.OwlLinkServerPanel;
import de.elronia.owllink.rest.viewer.view.panel.RestHeaderPanel;
import de.elronia.owllink.rest.viewer.view.panel.RestServerPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Drives the viewer's window, built by {@link RestViewerMain}, against REST server stand-ins.
 */
public class RestViewerFrameTest {

	/**
	 * Expected background of a selected REST server panel. It is compared by RGB value, so any
	 * other colour counts as unselected.
	 */
	private static final Color SELECTED = new Color(196, 180, 90);

	/**
	 * Caps each whole test, since a missed event or a blocked watcher could otherwise hang the
	 * run; waitFor only bounds a single condition to 10 s.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private final List<RestServerStandIn> standIns = new ArrayList<RestServerStandIn>();

	private RestViewerFrame frame;

	/**
	 * Keeps the last showing RestViewerFrame, so frames disposed by earlier tests are skipped even
	 * though Frame.getFrames still lists them.
	 */
	@Before
	public void openViewer() throws Exception {
		RestViewerMain.main(new String[0]);
		for (Frame each : Frame.getFrames()) {
			if (each instanceof RestViewerFrame && each.isShowing()) {
				frame = (RestViewerFrame) each;
			}
		}
	}

	@After
	public void closeViewer() {
		frame.dispose();
		for (RestServerStandIn standIn : standIns) {
			standIn.stop();
		}
	}

	@Test
	public void startsInGermanAndEachLanguageEntryRelabelsAndMovesTheTick() throws Exception {
		String[] titles = { "OWLlink REST Viewer", "OWLlink-REST-Betrachter", "Visionneuse REST OWLlink",
				"Visor REST de OWLlink" };
		String[] menus = { "Language", "Sprache", "Langue", "Idioma" };
		// Index 1 is German, matching the Locale that main sets. The order 1, 0, 2, 3, 1 first
		// checks the start state without a click, then visits every language and returns to
		// German.
		int language = 1;
		for (int item : new int[] { 1, 0, 2, 3, 1 }) {
			if (item != language) {
				final int clicked = item;
				// The Language menu is the third menu (index 2), and its items follow the order of
				// titles and menus.
				onEdt(() -> menuBar().getMenu(2).getItem(clicked).doClick());
				language = item;
			}
			assertEquals(titles[language], frame.getTitle());
			assertEquals(menus[language], menuBar().getMenu(2).getText());
			for (int i = 0; i < 4; i++) {
				// Exactly one item may carry an icon, the tick, and it must be the current
				// language's item.
				assertEquals(i == language, menuBar().getMenu(2).getItem(i).getIcon() != null);
			}
		}
	}

	@Test
	public void addedRestServerShowsOnlineThenOfflineWhenItStops() throws Exception {
		RestServerStandIn standIn = standIn();
		addRestServer(standIn);
		// isOnline reads the status icon's colour, so this waits for the monitor to mark the
		// server online; after stop, the same panel must turn offline.
		waitFor(() -> restServerPanels().size() == 1 && isOnline(restServerPanels().get(0)));
		// The panel's first label is the REST server id, host:port.
		assertEquals("localhost:" + standIn.getPort(), labels(restServerPanels().get(0)).get(0));
		standIn.stop();
		waitFor(() -> restServerPanels().size() == 1 && !isOnline(restServerPanels().get(0)));
	}

	@Test
	public void registersOwlLinkServerChosenInTheDialog() throws Exception {
		RestServerStandIn standIn = standIn();
		addRestServer(standIn);
		waitFor(() -> isOnline(restServerPanels().get(0)));
		registerInDialog(0, "Pellet");
		OwlLinkServerMetadata metadata = client(standIn).getAllOwlLinkServerMetadatas().iterator().next();
		assertEquals("Pellet", metadata.getReasonerType().getName());
		// The server hands out the first free port above its own, so the first OWLlink server on a
		// fresh REST server gets port + 1; for example, 40000 gives 40001.
		assertEquals(standIn.getPort() + 1, metadata.getPort());
		waitFor(() -> owlLinkServerPanels().size() == 1 && labels(owlLinkServerPanels().get(0)).contains("Pellet")
				&& labels(owlLinkServerPanels().get(0)).contains("Started"));
		// Console lines are German because main sets the German locale.
		waitFor(() -> console().contains("registriert -- Pellet auf Port " + metadata.getPort()));
	}

	@Test
	public void startStopAndDeleteChangeTheServerWithConsoleLines() throws Exception {
		RestServerStandIn standIn = standIn();
		// Registered through a separate client before the viewer knows the server, so the OWLlink
		// server, created as Started, is there from the first poll.
		client(standIn).registerOwlLinkServer(new Owner("test"), new ReasonerType("HermiT", "1.3.8"));
		addRestServer(standIn);
		waitFor(() -> owlLinkServerPanels().size() == 1);

		onEdt(() -> button(owlLinkServerPanels().get(0), "Stop").doClick());
		// Checked right after the click returns, so the test expects the stop request to have been
		// sent during the click itself, not later by a watcher.
		assertEquals(ServerState.Stopped, serverOn(standIn).getServerState());
		waitFor(() -> labels(owlLinkServerPanels().get(0)).contains("Stopped")
				&& console().contains("Zustand gewechselt zu Stopped"));

		onEdt(() -> button(owlLinkServerPanels().get(0), "Start").doClick());
		assertEquals(ServerState.Started, serverOn(standIn).getServerState());
		waitFor(() -> labels(owlLinkServerPanels().get(0)).contains("Started")
				&& console().contains("Zustand gewechselt zu Started"));

		onEdt(() -> button(owlLinkServerPanels().get(0), "Delete").doClick());
		// After the delete, the server list is empty, so serverOn returns null.
		assertNull(serverOn(standIn));
		waitFor(() -> owlLinkServerPanels().isEmpty() && console().contains("abgemeldet -- HermiT"));
	}

	@Test
	public void refusedCommandPrintsARedLine() throws Exception {
		RestServerStandIn standIn = standIn();
		client(standIn).registerOwlLinkServer(new Owner("test"), new ReasonerType("HermiT", "1.3.8"));
		addRestServer(standIn);
		waitFor(() -> owlLinkServerPanels().size() == 1);
		OwlLinkServerPanel started = owlLinkServerPanels().get(0);

		onEdt(() -> button(started, "Stop").doClick());
		// Clicking the same panel's Stop again asks to stop a stopped server. The server refuses
		// with 409, and the viewer is expected to print the failure in red.
		onEdt(() -> button(started, "Stop").doClick());
		waitFor(() -> redConsole().contains("Stoppen des Servers fehlgeschlagen"));
	}

	@Test
	public void selectingRestServerAndAllServersHeaderFilterTheList() throws Exception {
		RestServerStandIn first = standIn();
		RestServerStandIn second = standIn();
		client(first).registerOwlLinkServer(new Owner("test"), new ReasonerType("HermiT", "1.3.8"));
		client(second).registerOwlLinkServer(new Owner("test"), new ReasonerType("Pellet", "2.3.1"));
		addRestServer(first);
		addRestServer(second);
		waitFor(() -> owlLinkServerPanels().size() == 2 && restServerPanels().size() == 2);

		// The second panel belongs to the second server added, whose only OWLlink server is
		// Pellet.
		clickDuringMonitorPass(restServerPanels().get(1));
		waitFor(() -> owlLinkServerPanels().size() == 1 && labels(owlLinkServerPanels().get(0)).contains("Pellet"));
		assertEquals(SELECTED, restServerPanels().get(1).getBackground());
		assertTrue(!SELECTED.equals(restServerPanels().get(0).getBackground()));

		// Clicking the header clears the filter, so both OWLlink servers show and no REST server
		// stays highlighted.
		clickDuringMonitorPass(find(frame, RestHeaderPanel.class).get(0));
		waitFor(() -> owlLinkServerPanels().size() == 2);
		assertTrue(!SELECTED.equals(restServerPanels().get(1).getBackground()));
	}

	@Test
	public void deletingRestServersReturnsAndRemovesThemSelectedOrNot() throws Exception {
		for (int i = 0; i < 3; i++) {
			addRestServer(standIn());
		}
		waitFor(() -> restServerPanels().size() == 3);
		String kept = restServerPanels().get(0).getRestServerId();
		// Selects the third server before deleting it, so both the selected and the unselected
		// delete paths are covered.
		click(restServerPanels().get(2));

		// The first button inside a RestServerPanel is taken as its delete button.
		SwingUtilities.invokeLater(() -> find(restServerPanels().get(2), AbstractButton.class).get(0).doClick());
		waitFor(() -> restServerPanels().size() == 2);
		// Deletes the unselected second server, which should leave only the first, whose id is
		// saved in kept.
		onEdt(() -> find(restServerPanels().get(1), AbstractButton.class).get(0).doClick());
		waitFor(() -> restServerPanels().size() == 1 && restServerPanels().get(0).getRestServerId().equals(kept));

		// standIns.get(0) is the kept server. Registering on it afterwards checks that the
		// watchers still poll after both deletes.
		client(standIns.get(0)).registerOwlLinkServer(new Owner("test"), new ReasonerType("HermiT", "1.3.8"));
		waitFor(() -> owlLinkServerPanels().size() == 1);
	}

	/**
	 * Deletes a REST server while the OWLlink watcher's pass waits on it and the REST watcher,
	 * which has just polled, is asleep.
	 */
	@Test
	public void deletingRestServerDuringAnOwlLinkPassKeepsTheListUpdating() throws Exception {
		RestServerStandIn held = standIn();
		RestServerStandIn other = standIn();
		addRestServer(held);
		addRestServer(other);
		waitFor(() -> restServerPanels().size() == 2);
		// handle in RestServerStandIn is synchronized on the object itself. Locking held therefore
		// blocks every request to it for 900 ms.
		Thread hold = new Thread(() -> {
			synchronized (held) {
				try {
					Thread.sleep(900);
				} catch (InterruptedException e) {
				}
			}
		});
		// 500 ms lets a REST poll finish first. Then the hold starts, and 200 ms more lets an
		// OWLlink poll block on held before the delete is clicked.
		Thread.sleep(500);
		hold.start();
		Thread.sleep(200);
		SwingUtilities.invokeLater(() -> find(restServerPanels().get(0), AbstractButton.class).get(0).doClick());
		// After the hold ends, the blocked pass finishes against a server the viewer has already
		// removed.
		hold.join();

		// The other server must still be polled, so the new OWLlink server has to appear.
		client(other).registerOwlLinkServer(new Owner("test"), new ReasonerType("HermiT", "1.3.8"));
		waitFor(() -> restServerPanels().size() == 1 && owlLinkServerPanels().size() == 1);
	}

	@Test
	public void createServerDialogOkWithNoReasonerToChooseRegistersNothing() throws Exception {
		List<Throwable> thrown = new ArrayList<Throwable>();
		// Collects exceptions thrown on the event thread, which reach the default handler, so any
		// throw from the OK handling fails the assertion below instead of only being printed.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			// Runs first with no REST server and then with one that is offline, so both times the
			// dialog has no reasoner to choose.
			pressOkInCreateServerDialog();
			RestServerStandIn offline = standIn();
			// Stopped before it is added, so the viewer never gets reasoner types from it; the
			// client's read returns an empty set.
			offline.stop();
			addRestServer(offline);
			waitFor(() -> restServerPanels().size() == 1);
			pressOkInCreateServerDialog();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertEquals(new ArrayList<Throwable>(), thrown);
	}

	@Test
	public void shownOwlLinkServersGoToTheServerListAndClearKeepsTheRest() throws Exception {
		RestViewerView view = (RestViewerView) frame.getContentPane();
		OwlLinkServerMetadata metadata = new OwlLinkServerMetadata("1", 8081, new ReasonerType("HermiT", "1.3.8"),
				new Owner("test"), ServerState.Started);
		// Called directly with an id and a port that no running server has, so no network is
		// involved.
		onEdt(() -> view.viewOwlLinkServerPanels("localhost:8080", Arrays.asList(metadata)));
		assertTrue(SwingUtilities.getAncestorOfClass(JScrollPane.class, owlLinkServerPanels().get(0)) != null);

		onEdt(() -> view.clear());
		assertTrue(owlLinkServerPanels().isEmpty());
		// clear must remove only OWLlink server panels: the console and the header each remain,
		// exactly once.
		assertEquals(1, find(frame, ColoredConsolePane.class).size());
		assertEquals(1, find(frame, RestHeaderPanel.class).size());
	}

	@Test
	public void interruptAllThreadsStopsBothWatchers() throws Exception {
		RestViewerView view = (RestViewerView) frame.getContentPane();
		RestViewerModelImpl model = new RestViewerModelImpl(frame, view);
		// Taken after the model is built, so any threads the model starts are not counted as
		// watchers.
		List<Thread> before = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		RestServerMonitor monitor = new RestServerMonitor(view, model);
		List<Thread> watchers = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		watchers.removeAll(before);
		// Keeps only threads whose class is nested in RestServerMonitor, which should leave
		// exactly its two watchers.
		watchers.removeIf(thread -> thread.getClass().getEnclosingClass() != RestServerMonitor.class);
		assertEquals(2, watchers.size());

		monitor.interruptAllThreads();
		for (Thread watcher : watchers) {
			// Waits up to 3 s per watcher for it to end after the interrupt.
			watcher.join(3000);
			assertTrue(!watcher.isAlive());
		}
	}

	@Test
	public void createServerDialogOffersRestServersAddedAfterItsFirstOpening() throws Exception {
		SwingUtilities.invokeLater(() -> menuBar().getMenu(0).getItem(0).doClick());
		CreateOwlLinkServerDialog first = dialog(CreateOwlLinkServerDialog.class);
		// Cancelled with the German button before any REST server exists, so the later opening
		// must list the server added since then.
		onEdt(() -> button(first, "Abbrechen").doClick());
		RestServerStandIn standIn = standIn();
		addRestServer(standIn);
		waitFor(() -> isOnline(restServerPanels().get(0)));

		registerInDialog(0, "HermiT");
		assertEquals("HermiT", serverOn(standIn).getReasonerType().getName());
	}

	@Test
	public void refreshRedrawsBothListsAndKeepsTheSelectionHighlighted() throws Exception {
		RestServerStandIn standIn = standIn();
		client(standIn).registerOwlLinkServer(new Owner("test"), new ReasonerType("HermiT", "1.3.8"));
		addRestServer(standIn);
		waitFor(() -> owlLinkServerPanels().size() == 1 && restServerPanels().size() == 1);
		click(restServerPanels().get(0));
		Thread.sleep(500);
		RestServerPanel restServerPanel = restServerPanels().get(0);
		OwlLinkServerPanel owlLinkServerPanel = owlLinkServerPanels().get(0);

		// The second item of the first menu refreshes the view.
		onEdt(() -> menuBar().getMenu(0).getItem(1).doClick());
		// Identity checks prove that both lists were rebuilt with new panel objects, not just left
		// in place.
		waitFor(() -> restServerPanels().get(0) != restServerPanel && owlLinkServerPanels().size() == 1
				&& owlLinkServerPanels().get(0) != owlLinkServerPanel);
		assertEquals(SELECTED, restServerPanels().get(0).getBackground());
	}

	private RestServerStandIn standIn() throws Exception {
		// Port 0 picks a free port. Both reasoner types offered here are the ones the tests
		// register.
		RestServerStandIn standIn = new RestServerStandIn(0,
				Arrays.asList(new ReasonerType("HermiT", "1.3.8"), new ReasonerType("Pellet", "2.3.1")));
		standIns.add(standIn);
		return standIn;
	}

	/**
	 * A fresh client per call; with its 1000 ms timeouts, an unreachable server fails quickly.
	 */
	private static OwlLinkRestClientImpl client(RestServerStandIn standIn) {
		return new OwlLinkRestClientImpl("localhost", standIn.getPort());
	}

	private static OwlLinkServerMetadata serverOn(RestServerStandIn standIn) {
		// The server keeps its OWLlink servers sorted by port, and the client keeps the JSON
		// order, so this returns the one with the lowest port, or null if there is none.
		for (OwlLinkServerMetadata metadata : client(standIn).getAllOwlLinkServerMetadatas()) {
			return metadata;
		}
		return null;
	}

	/**
	 * REST &gt; add server, filled in and confirmed as a user would.
	 */
	private void addRestServer(RestServerStandIn standIn) throws Exception {
		// invokeLater returns at once, so this thread can go on to wait for the dialog and fill it
		// in whether or not the click returns.
		SwingUtilities.invokeLater(() -> menuBar().getMenu(1).getItem(0).doClick());
		CreateRestServerDialog dialog = dialog(CreateRestServerDialog.class);
		onEdt(() -> {
			// The dialog's first text field is the host and its second is the port.
			List<JTextField> fields = find(dialog, JTextField.class);
			fields.get(0).setText("localhost");
			fields.get(1).setText(String.valueOf(standIn.getPort()));
			button(dialog, "OK").doClick();
		});
		waitFor(() -> !dialog.isShowing());
	}

	/**
	 * OwlLink &gt; add server; picks the REST server at <code>restServer</code> and the named
	 * reasoner, then confirms.
	 */
	@SuppressWarnings("unchecked")
	private void registerInDialog(int restServer, String reasonerName) throws Exception {
		SwingUtilities.invokeLater(() -> menuBar().getMenu(0).getItem(0).doClick());
		CreateOwlLinkServerDialog dialog = dialog(CreateOwlLinkServerDialog.class);
		onEdt(() -> {
			List<JComboBox<String>> boxes = new ArrayList<JComboBox<String>>();
			for (JComboBox<?> box : find(dialog, JComboBox.class)) {
				boxes.add((JComboBox<String>) box);
			}
			// The first box picks the REST server by index and the second picks the reasoner by
			// its shown name.
			boxes.get(0).setSelectedIndex(restServer);
			boxes.get(1).setSelectedItem(reasonerName);
			button(dialog, "OK").doClick();
		});
		waitFor(() -> !dialog.isShowing());
	}

	/**
	 * OwlLink &gt; add server, confirmed as it opens; returns once the event thread has finished
	 * the frame's handling of the dialog.
	 */
	private void pressOkInCreateServerDialog() throws Exception {
		SwingUtilities.invokeLater(() -> menuBar().getMenu(0).getItem(0).doClick());
		CreateOwlLinkServerDialog dialog = dialog(CreateOwlLinkServerDialog.class);
		onEdt(() -> button(dialog, "OK").doClick());
		waitFor(() -> !dialog.isShowing());
		// invokeAndWait on an empty body runs only after every event queued before it, including
		// those posted by the OK handling.
		onEdt(() -> {
		});
	}

	private <T extends Window> T dialog(Class<T> type) throws Exception {
		List<T> shown = new ArrayList<T>();
		// Checks every window each poll and returns the first showing one of the type; if there is
		// none yet, it stays false and waitFor polls again.
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					shown.add(type.cast(window));
				}
			}
			return !shown.isEmpty();
		});
		return shown.get(0);
	}

	private JMenuBar menuBar() {
		return frame.getJMenuBar();
	}

	private List<RestServerPanel> restServerPanels() {
		return find(frame, RestServerPanel.class);
	}

	private List<OwlLinkServerPanel> owlLinkServerPanels() {
		return find(frame, OwlLinkServerPanel.class);
	}

	private static boolean isOnline(RestServerPanel panel) {
		ImageIcon icon = (ImageIcon) find(panel, JLabel.class).get(1).getIcon();
		// Samples the pixel at (8, 8) of the second label's icon, which needs the icon to be an
		// ImageIcon holding a BufferedImage. A pixel with more green than red counts as online;
		// for example, (0, 200, 0) gives 200 > 0.
		Color center = new Color(((BufferedImage) icon.getImage()).getRGB(8, 8));
		return center.getGreen() > center.getRed();
	}

	private static List<String> labels(Container container) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : find(container, JLabel.class)) {
			texts.add(label.getText());
		}
		return texts;
	}

	/**
	 * Matches by action command, not label text. A missing button throws AssertionError with the
	 * command, which fails the test or, inside waitFor, reads as false.
	 */
	private static AbstractButton button(Container container, String actionCommand) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (button.getActionCommand().equals(actionCommand)) {
				return button;
			}
		}
		throw new AssertionError("no button " + actionCommand);
	}

	private static void click(Component component) throws Exception {
		// Sends a synthetic MOUSE_CLICKED with one click at (5, 5) straight to the component, so
		// its mouse listeners fire without a real pointer or press and release events.
		onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	/**
	 * Clicks while the monitor's pass waits on the stand-ins, whose requests are held for longer
	 * than the watcher's 100 ms sleep.
	 */
	private void clickDuringMonitorPass(Component component) throws Exception {
		// Locks both of the first two servers, blocking their synchronized handle for 400 ms. The
		// click comes about 200 ms in, while a poll is stuck mid-pass.
		Thread hold = new Thread(() -> {
			synchronized (standIns.get(0)) {
				synchronized (standIns.get(1)) {
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		hold.start();
		Thread.sleep(200);
		click(component);
		hold.join();
	}

	private String console() {
		return find(frame, ColoredConsolePane.class).get(0).getText();
	}

	/**
	 * The console text shown in red.
	 */
	private String redConsole() throws Exception {
		StyledDocument document = find(frame, ColoredConsolePane.class).get(0).getStyledDocument();
		StringBuilder red = new StringBuilder();
		// Checks character by character, keeping only those whose foreground attribute equals
		// Color.RED.
		for (int i = 0; i < document.getLength(); i++) {
			if (Color.RED.equals(StyleConstants.getForeground(document.getCharacterElement(i).getAttributes()))) {
				red.append(document.getText(i, 1));
			}
		}
		return red.toString();
	}

	/**
	 * Depth-first, parent before children, so the list follows component order and get(0) is the
	 * first one in the tree.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	private static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Polls the condition on the event thread until it holds, for ten seconds at the most.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// A one-element array, because the lambda cannot assign a local variable.
		boolean[] holds = new boolean[1];
		while (System.currentTimeMillis() < end) {
			onEdt(() -> {
				try {
					// Runs on the event thread to read Swing state consistently. An exception,
					// such as an index error while a panel is not built yet, counts as false.
					holds[0] = condition.call();
				} catch (Exception e) {
					holds[0] = false;
				}
			});
			if (holds[0]) {
				return;
			}
			// Polls every 50 ms, about 200 times within the 10 s limit.
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met within 10 s");
	}
}
