package de.elronia.owllink.rest.viewer.model.monitor;

import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.viewer.model.RestViewerModel;
import de.elronia.owllink.rest.viewer.view.RestViewerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Polls the model from two threads that start in the constructor. One checks OWLlink servers every
 * 100 ms, the other checks REST connection states every 1000 ms. It caches what it last saw and
 * tells the model only when something differs. The threads stop only through interruptAllThreads.
 */
public class RestServerMonitor {
	
	/**
	 * The refresh time for refreshing of the OWLlink-server content in ms.
	 */
	private static final int OWLLINK_SERVER_REFRESH_TIME = 100;
	
	
	/**
	 * The refresh time for refreshing of the OWLlink-REST-server content in ms.
	 */
	private static final int REST_SERVER_REFRESH_TIME = 1000;
	
	
	/**
	 * A map which contains the last read {@link OwlLinkServerMetadata} instances,
	 * represented by its OWLlink-REST-server identifier.
	 */
	private Map<String, Set<OwlLinkServerMetadata>>			cashedMetadatas;
	
	
	/**
	 * A map which contains the last read {@link RestServerState} instances,
	 * represented by its OWLlink-REST-server identifier.
	 */
	private Map<String, RestServerState>					cashedRestServerState;
	
	
	/**
	 * Add all results and send it to the controller if something's happened during the monitoring 
	 */
	private boolean											hasAllChanges;
	/**
	 * Set by selection changes on the caller's thread. The OWLlink watcher consumes and clears it
	 * on its next pass to force one reasoner panel refresh.
	 */
	private boolean 										hasSelectedRestServerChanges;
	
	
	/**
	 * Timer thread for refreshing of the loaded OWLlink-servers 
	 */
	private Thread 											owllinkWatcherThread;
	
	
	/**
	 * Timer thread for refreshing if the currently loaded activated OWLlink-REST-servers is available 
	 */
	private Thread											restWatcherThread;
	
	
	/**
	 * If <code>true</code> the {@link owllinkWatcherThread} and the
	 * {link restWatcherThread)} gets locked and wait for safe access, but only if they in the
	 * waiting state.
	 */
	private volatile boolean								threadsLock;

	
	/**
	 * If <code>true</code> the {@link owllinkWatcherThread}
	 * stand in waiting state.
	 */
	private volatile boolean								owllinkWatcherThreadWait;

	
	/**
	 * If <code>true</code> the {@link restWatcherThread}
	 * stand in waiting state.
	 */
	private volatile boolean								restWatcherThreadWait;
	
	
	
	private RestViewerModel 								model;
	private RestViewerView									view;
	
	
	
	public RestServerMonitor(RestViewerView view, RestViewerModel model) {
		threadsLock = false;
		
		cashedMetadatas = new LinkedHashMap<String, Set<OwlLinkServerMetadata>>();
		cashedRestServerState = new LinkedHashMap<String, RestServerState>();
		
		hasAllChanges = false;
		hasSelectedRestServerChanges = false;
		
		this.view = view;
		this.model = model;
		initOwllinkTimerThread();
		initRestTimerThread();
	}
	
	
	/**
	 * Initialize the thread that get the content of the loaded OWLlink-servers from the 
	 * OWLlink-REST-clients and refresh the view.
	 */
	private void initOwllinkTimerThread() {
		owllinkWatcherThread = new Thread() {
			@Override
			public void run() {
				while (!this.isInterrupted()) {
					// The wait flags are what lockThreadStart polls. The flag is cleared before the
					// lock is read, so a flag left from an earlier lock never hides a running pass.
					owllinkWatcherThreadWait = false;
					if(threadsLock == false) {
						refreshAllOwllinkServers();
					} else {
						owllinkWatcherThreadWait = true;
					}
					try {
						Thread.sleep(OWLLINK_SERVER_REFRESH_TIME);
					} catch (InterruptedException e) {
						// Sleep clears the interrupt status, so it is set again for the loop condition.
						this.interrupt();
					}
				}
			}
		};
		owllinkWatcherThread.start();
	}
	
	
	/**
	 * Initialize the thread that gets the content of the activated OWLlink-REST-servers
	 * and refresh the view.
	 */
	private void initRestTimerThread() {
		restWatcherThread = new Thread() {
			@Override
			public void run() {
				while (!this.isInterrupted()) {
					try {
						restWatcherThreadWait = false;
						if (threadsLock == false) {
							refreshAllRestServers();
						} else {
							restWatcherThreadWait = true;
						}
					} catch (Exception e) {
						// A failure in one pass is shown in the view, and polling continues on the
						// next interval.
						view.error("Refresh Rest Thread", e.toString());
					}
					try {
						Thread.sleep(REST_SERVER_REFRESH_TIME);
					} catch (InterruptedException e) {
						// Sleep clears the interrupt status, so it is set again for the loop condition.
						this.interrupt();
					}
				}
			}
		};
		restWatcherThread.start();
	}
	
	
	/**
	 * Locks all running threads under specified conditions
	 */
	public void lockThreadStart() {
		// Spins until both watchers report that they are waiting, so neither is in a pass when
		// this returns.
		threadsLock = true;
		while (owllinkWatcherThreadWait == false || restWatcherThreadWait == false);
	}
	
	
	/**
	 * Releases the lock set by <code>lockThreadStart()</code>
	 */
	public void lockThreadEnd() {
		threadsLock = false;
	}
	
	
	/**
	 * Refresh and check all rest server docks and refresh it on the view. Synchronized, like
	 * <code>refreshAllOwllinkServers()</code>, because both watchers change the caches.
	 */
	private synchronized void refreshAllRestServers() {
		boolean hasRestServerChanges = false;
		boolean state;
		
		for (String restServerId : model.getAllRestClientIds()) {
			if (isRestServerCashed(restServerId) == false) {
				cashedMetadatas.putIfAbsent(restServerId, new LinkedHashSet<OwlLinkServerMetadata>());
				// A new client starts with an empty metadata set, unless the OWLlink pass has read it
				// already, so each of its servers is reported as registered once.
				RestServerState restServerState = new RestServerState(model.isRestServerConnected(restServerId));
				cashedRestServerState.put(restServerId, restServerState);
				hasRestServerChanges = true;
			} else {
				state = model.isRestServerConnected(restServerId);
				
				// When the connection state flips, wasConnectionLastSet resets to false. The next
				// disconnected pass in refreshOwllinkServers then clears the cached metadata
				// again.
				if (state != getCashedRestServerState(restServerId).getLastConnectionState()) {
					hasRestServerChanges = true;
					setCashedRestServerState(restServerId, state, false);
				}
			}
		}
		
		/* check if a rest server doesn't exist anymore */
		for (String restClientId : new ArrayList<String>(cashedRestServerState.keySet())) {
			// Keys are iterated over a copy because removeCashedRestServerState changes the map
			// during the loop.
			if (!model.existRestServer(restClientId)) {
				removeCashedRestServerState(restClientId);
				hasRestServerChanges = true;
			}
		}
		
		/* register changes */
		if (hasRestServerChanges) {
			model.refreshRestServerPanel();
		}
	}
	
	
	/**
	 * Returns <code>true</code> if the specified rest server was cashed.
	 * 
	 * @param restClientId server identifier
	 * @return <code>true</code> if the rest server id cashed
	 */
	private boolean isRestServerCashed(String restClientId) {
		return cashedRestServerState.containsKey(restClientId);
	}
	
	
	/**
	 * Gets the cashed {@link RestServerState} instance for the specified 
	 * OWLlink-REST-client identifier.
	 * 
	 * @param restClientId rest server id
	 * @return return value can by <code>null</code>
	 */
	private RestServerState getCashedRestServerState(String restClientId) {
		if (isRestServerCashed(restClientId)) {
			return cashedRestServerState.get(restClientId);
		}
		return null; 
	}
	
	
	/**
	 * Sets a already cashed two custom RestServerState boolean values for the specified 
	 * OWLlink-REST-client identifier. The {@link RestServerState} instance will change its 
	 * states inplace, depending on the setted values.
	 * 
	 * @param restClientId rest server id
	 * @param state
	 * @param lastSet
	 */
	private void setCashedRestServerState(String restClientId, boolean state, boolean lastSet) {
		if (isRestServerCashed(restClientId)) {
			RestServerState restServerState = cashedRestServerState.get(restClientId);
			restServerState.setLastConnectionState(state);
			restServerState.setWasConnectionLastSet(lastSet);
		}
	}
	
	
	/**
	 * Refresh and check all OWLlink-server docks and refresh it on the view
	 */
	private synchronized void refreshAllOwllinkServers() {		
		Map<String, Set<OwlLinkServerMetadata>> owlLinkServerMetatdataMap = new HashMap<String, Set<OwlLinkServerMetadata>>();
		hasAllChanges = false;
		
		/* register some service has changes, before the branch reads the selection */
		if (hasSelectedRestServerChanges) {
			hasAllChanges = true;
			hasSelectedRestServerChanges = false;
		}
		
		// With no selection, every client is refreshed and the whole cache is published. With a
		// selection, only that client is refreshed and it goes out in a new single-entry map.
		if (!model.isRestClientSelected()) {
			for (String restServerId : model.getAllRestClientIds()) {
				refreshOwllinkServers(restServerId);
			}
			// This aliases the cache itself, so the listener receives the live map.
			owlLinkServerMetatdataMap = cashedMetadatas;
		} else {
			String selectedRestServertId = model.getSelectedRestClientId();
			refreshOwllinkServers(selectedRestServertId);
			
			owlLinkServerMetatdataMap.put(selectedRestServertId, 
					getCashedMetadatas(selectedRestServertId));
		}
	
		/* register changes  */
		for (String restClientId : new ArrayList<String>(owlLinkServerMetatdataMap.keySet())) {
			// Keys come from a copy because the map may be the cache itself, and
			// removeCashedMetadatas changes it.
			if (!model.existRestServer(restClientId)) {
				hasAllChanges = true;
				removeCashedMetadatas(restClientId);
			}
		}
		
		if (hasAllChanges) {
			model.refreshReasonerPanel(owlLinkServerMetatdataMap);
		}
	}
	
	
	/**
	 * Refresh and check all available OWLlink-servers with the new values 
	 * and gets the information for the view.
	 * 
	 * @param restClientId the client identifier, which the OWLlink-servers are assigned
	 */
	private void refreshOwllinkServers(String restClientId) {
		Set<OwlLinkServerMetadata> currentMetadatas = model.getOwlLinkServerMetadatas(restClientId);
		
		if (model.isRestServerConnected(restClientId)) {
			/* refresh the OWLlink-server and check differences */
			currentMetadatas = model.getOwlLinkServerMetadatas(restClientId);
			boolean hadChanges = false;
			for (OwlLinkServerMetadata currentMetadata : currentMetadatas) {
				// Servers are matched by port. A port missing from the cache counts as newly
				// registered, and a port with a different server state counts as a state change.
				OwlLinkServerMetadata metadata = getCashedMetadata(restClientId, currentMetadata.getPort());
				
				if (metadata == null) {
					view.printServerRegistred(currentMetadata);
					hadChanges = true;
				} else if (currentMetadata.getServerState() != 
					metadata.getServerState()) {
					
					view.printServerStateChanged(currentMetadata);
					hadChanges = true;
				}
			}
			
			/* catch not starting up or shutting down an removed OWLlink-server */
			for (OwlLinkServerMetadata metadata : getCashedMetadatas(restClientId)) {
				OwlLinkServerMetadata currentMetadata = model.
						getOwlLinkServerMetadata(restClientId, metadata.getPort());
				
				if (currentMetadata == null) {
					view.printServerDeregistred(metadata);
					hadChanges = true;
				}
			}
			
			/* set changes */
			if (hadChanges) {
				// The cached set is replaced, not merged, only when something differed, so
				// unchanged passes keep the old instance.
				setCashedMetadatas(restClientId, currentMetadatas);
				this.hasAllChanges = true;
			}
		} else {
			/* setting in actually no available OWLlink-server, this
			 *  only occurred if the restServer setted in no available */
			RestServerState restServerState = getCashedRestServerState(restClientId);
			if (restServerState == null)
				return;
			
			// While the server stays disconnected, the metadata is cleared only once. The flag
			// then stays true until refreshAllRestServers sees the state flip.
			if (restServerState.getWasConnectionLastSet() == false) {
				restServerState.setWasConnectionLastSet(true);
				currentMetadatas = new LinkedHashSet<OwlLinkServerMetadata>();
				setCashedMetadatas(restClientId, currentMetadatas);
				hasAllChanges = true;
			}
		}
	}
	
	
	/**
	 * Returns all cashed {@link OwlLinkServerMetadata} instances 
	 * for a specified OWLlink-REST-client identifier.
	 * 
	 * @param restClientId the rest server identifier
	 */
	private Set<OwlLinkServerMetadata> getCashedMetadatas(String restClientId) {
		if (cashedMetadatas.containsKey(restClientId)) {
			return cashedMetadatas.get(restClientId);
		}
		// An unknown identifier gets a fresh empty set that is not stored in the cache.
		return new LinkedHashSet<OwlLinkServerMetadata>();
	}
	
	
	/**
	 * Sets the OWLlink-server metadatas for a given {@link OwlLinkRestClient}.
	 * 
	 * @param restClientId
	 * @param metadatas
	 */
	private void setCashedMetadatas(String restClientId, Set<OwlLinkServerMetadata> metadatas) {
		cashedMetadatas.put(restClientId, metadatas);
	}
	
	
	/**
	 * Gets a cashed {@link OwlLinkServerMetadata} instance for the specified {@link OwlLinkRestClient}
	 * from the cash. For this we use the specified OWLlink-server listen <code>port</code> number and 
	 * the identifier of the used Owllink-rest-client.
	 * 
	 * @param restClientId
	 * @param port
	 */
	public OwlLinkServerMetadata getCashedMetadata(String restClientId, int port) {
		Set<OwlLinkServerMetadata> metadatas = getCashedMetadatas(restClientId);
		
		if (metadatas != null) {
			for (OwlLinkServerMetadata metadata : metadatas) {
				if (metadata.getPort() == port) {
					return metadata;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Removes all already cashed {@link OwlLinkServerMetadata} instances for
	 * a specified OWLlink-REST-client identifier if cashed.
	 * 
	 * @param restClientId
	 */
	private void removeCashedMetadatas(String restClientId) {
		if (cashedMetadatas.containsKey(restClientId)) {
			cashedMetadatas.remove(restClientId);
		}
	} 
	
	
	/**
	 * Removes a cashed {@link RestServerState} instance 
	 * represented by its identifier if cashed.
	 * 
	 * @param restClientId
	 */
	private void removeCashedRestServerState(String restClientId) {
		if (cashedRestServerState.containsKey(restClientId)) {
			cashedRestServerState.remove(restClientId);
		}
	}
	
	/**
	 * Interrupts all running threads.
	 */
	public void interruptAllThreads() {
		owllinkWatcherThread.interrupt();
		restWatcherThread.interrupt();
	}
	
	
	/**
	 * Register changes
	 */
	public void selectedRestServerHasChanges() {
		hasSelectedRestServerChanges = true;
	}
	
}
