package de.elronia.owllink.rest.viewer.model;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.client.OwlLinkRestClient;
import de.elronia.owllink.rest.client.OwlLinkRestClientImpl;
import de.elronia.owllink.rest.viewer.listener.ModelChangedListener;
import de.elronia.owllink.rest.viewer.model.monitor.RestServerMonitor;
import de.elronia.owllink.rest.viewer.view.RestViewerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Basic model implementation for interaction between the {@link RestViewerController}
 * and the {@link RestViewerView} GUI elements.
 */
public class RestViewerModelImpl implements RestViewerModel {

	/**
	 * Used owner name by identifying the {@link RestViewerView} .
	 */
	private Owner 											owner;

	
	/**
	 * All available OWLlink-REST-clients.
	 */
	private List<OwlLinkRestClient>							owlLinkRestClients;
	
	
	/**
	 * Current selected OWLlink-REST-client identifier .
	 */
	private String											selectedRestClientId;

	
	/**
	 * Represents a Listener for model changes.
	 */
	private ModelChangedListener							modelChangedListener;
	
	
	/**
	 * Represents the current associated view to the model.
	 */
	private RestViewerView									view;
	
	
	/**
	 * The monitoring thread by working in background.
	 */
	private RestServerMonitor								restServerMonitor;
	
	
	/**
	 * Initialize this class with the given <code>ModelChangedListener</code> and 
	 * <code>RestViewerView</code>.
	 * 
	 * @param modelChangedListener the OWLlink-REST-viewer controller
	 * @param restViewerView
	 */
	public RestViewerModelImpl(
			ModelChangedListener modelChangedListener, RestViewerView restViewerView) {
		
		// This owner is passed with every server registration made from this model.
		owner = new Owner("RestViwer");
		selectedRestClientId = null;
		
		// The monitor's threads read this list while the event thread adds and removes clients.
		owlLinkRestClients = new CopyOnWriteArrayList<OwlLinkRestClient>();	
		view = restViewerView;
		this.modelChangedListener = modelChangedListener;
		
		// The monitor starts its polling threads in its constructor, and they read this model at
		// once, so the client list and the listener must already be set.
		restServerMonitor = new RestServerMonitor(restViewerView, this);
	}
	
	
	
	@Override
	public void addRestClient(String host, int port) {
		owlLinkRestClients.add(new OwlLinkRestClientImpl(host, port));
	}


	@Override
	public void deleteRestClient(String restClientId) {
		// Removal runs between lockThreadStart and lockThreadEnd. lockThreadStart returns once both
		// watchers have seen the lock and reported themselves waiting.
		restServerMonitor.lockThreadStart();
		removeRestServer(restClientId);
		// A deleted client can no longer be the selected one, which the monitor would still poll.
		if (restClientId.equals(selectedRestClientId))
			restClientUnselected();
		restServerMonitor.lockThreadEnd();
	}
	
	
	@Override
	public Set<String> getAllRestClientIds() {
		// A LinkedHashSet keeps the list order of the clients and collapses duplicate identifiers.
		Set<String> restServerIds = new LinkedHashSet<String>();
		for (OwlLinkRestClient restClient : owlLinkRestClients) {
			restServerIds.add(restClient.getId());
		}
		return restServerIds;
	}
	
	
	/**
	 * Remove a specified {@link OwlLinkRestClient} by its identifier.
	 * 
	 * @param restClientId Identifier of the Owllink-rest-client
	 */
	private void removeRestServer(String restClientId) {
		for (int i = 0; i < owlLinkRestClients.size(); i++) {
			if (owlLinkRestClients.get(i).getId().equals(restClientId))
				owlLinkRestClients.remove(i--);
		}
	}
	
	
	/**
	 * Returns the specified {@link OwlLinkRestClient} 
	 * represent by the identifier. Otherwise null.
	 * 
	 * @param restServerId Identifier of the Owllink-rest-client
	 * @return an {@link OwlLinkRestClient} object if exist
	 */
	private OwlLinkRestClient getOwlLinkRestClient(String restServerId) {
		for (OwlLinkRestClient owlLinkRestClient : owlLinkRestClients) {
			if (owlLinkRestClient.getId().equals(restServerId))
				return owlLinkRestClient;
		}
		return null;
	}
	
	
	@Override
	public OwlLinkServerMetadata getOwlLinkServerMetadata(String restClientId, int port) {
		OwlLinkRestClient owlLinkRestClient;
		
		// An unknown identifier yields null here, and then the result is null.
		owlLinkRestClient = getOwlLinkRestClient(restClientId);
		
		if (owlLinkRestClient != null) {
			for (OwlLinkServerMetadata owlLinkServerMetadata : owlLinkRestClient.getAllOwlLinkServerMetadatas()) {
				if (owlLinkServerMetadata.getPort() == port) {
					return owlLinkServerMetadata;
				}
			}
		}
		return null;
	}
	
	
	@Override
	public Set<OwlLinkServerMetadata> getOwlLinkServerMetadatas(String restServerId) {
		OwlLinkRestClient owlLinkRestClient = getOwlLinkRestClient(restServerId);
		// Unknown and disconnected clients both give a new empty set, so callers never get null.
		if (owlLinkRestClient == null || !owlLinkRestClient.isConnected()) {
			return new LinkedHashSet<OwlLinkServerMetadata>();
		} else {
			return owlLinkRestClient.getAllOwlLinkServerMetadatas();
		}	
	}
	
	@Override
	public Set<OwlLinkServerMetadata> getAllOwlLinkServerMetadatas() {
		// The result merges the sets of all clients, connected or not. Entries that are equal
		// collapse into one.
		Set<OwlLinkServerMetadata> owlLinkServerMetadatas = new LinkedHashSet<OwlLinkServerMetadata>();
		
		for (OwlLinkRestClient owlLinkRestClient : owlLinkRestClients) {
			owlLinkServerMetadatas.addAll(owlLinkRestClient.getAllOwlLinkServerMetadatas());
		}
		
		return owlLinkServerMetadatas;
	}
	
	
	public void addRestServer(String host, int port) {
		owlLinkRestClients.add(new OwlLinkRestClientImpl(host, port));
	}


	/**
	 * Tries to register a new OWLlink-server of the specified reasoner type at the
	 * {@link OwlLinkRestClient} represented by the identifier of the used Owllink-rest-client.
	 */
	public void registreServer(String restServerId, ReasonerType reasonerType) {
		// The exception that an unknown identifier causes on a null client is caught below. It is
		// reported like any other registration failure.
		try {
			OwlLinkRestClient owlLinkRestClient = getOwlLinkRestClient(restServerId);
			owlLinkRestClient.registerOwlLinkServer(owner, reasonerType);
		} catch (Exception e) {
			view.printErrorServerRegistred(restServerId, reasonerType);
		}
	}

	
	/**
	 * Tries to unregister the specified OWLlink-server metadata to the {@link OwlLinkRestClient} 
	 * represented by the specified OWLlink-server listen <code>port</code> number and
	 * the identifier of the used Owllink-rest-client.
	 */
	public void deregistreServer(String restServerId, int port){
		try {
			OwlLinkRestClient owlLinkRestClient = getOwlLinkRestClient(restServerId);
			owlLinkRestClient.deregistreOwlLinkServer(port);
		} catch (Exception e) {
			// The error report uses the monitor's cached metadata because the server may already
			// be gone. It is null if that port was never cached.
			view.printErrorServerDeregistred(restServerMonitor.getCashedMetadata(restServerId, port));
		}
	}
	
	
	/** 
	 * Start the selected {@link OwlLinkServerMetadata} from the {@link OwlLinkRestClient} 
	 * represented by the specified OWLlink-server metadata listen <code>port</code>
	 * number and the identifier of the used Owllink-rest-client. Only if the specified 
	 * OWLlink-server is stopped, it can start.
	 */
	public void startServer(String restServerId, int port) {
		try {
			OwlLinkRestClient owlLinkRestClient = getOwlLinkRestClient(restServerId);
			owlLinkRestClient.startOwlLinkServer(port);
		} catch (Exception e) {
			// The cached metadata describes the server in its last polled state. It is null if the
			// port was never cached.
			view.printErrorServerStart(restServerMonitor.getCashedMetadata(restServerId, port));
		}
	}


	/**
	 * Stop the selected {@link OwlLinkServerMetadata} from the {@link OwlLinkRestClient} 
	 * represented by the specified OWLlink-server metadata listen <code>port</code>
	 * number and the identifier of the used Owllink-rest-client. Only if the specified 
	 * OWLlink-server is started, it can stopped.
	 */
	public void stopServer(String restServerId, int port) {
		try {
			OwlLinkRestClient owlLinkRestClient = getOwlLinkRestClient(restServerId);
			owlLinkRestClient.stopOwlLinkServer(port);
		} catch (Exception e) {
			view.printErrorServerStop(restServerMonitor.getCashedMetadata(restServerId, port));
		}
	}
	
	
	/**
	 * Gets the selected rest-client identifier.
	 * @return a string that contains the name of the selected rest-client
	 */
	public String getSelectedRestClientId() {
		return selectedRestClientId;
	}
	
	
	/**
	 * @return <code>true</code> if a rest client is selected
	 */
	public boolean isRestClientSelected() {
		if (selectedRestClientId != null )
			return true;
		return false;
	}

	
	/**
	 * Sets a rest client as selected.
	 * @param selectedRestClientId a string that contains the name of the selected rest-client
	 */
	public void restClientSelected(String selectedRestClientId) {
		this.selectedRestClientId = selectedRestClientId;
		// The monitor uses this flag to force one reasoner panel refresh, so the panel switches to
		// the new selection even when no server changed.
		restServerMonitor.selectedRestServerHasChanges();
	}

	
	/**
	 * Sets a rest client as unselected.
	 */
	public void restClientUnselected() {
		this.selectedRestClientId = null;
		restServerMonitor.selectedRestServerHasChanges();
	}


	@Override
	public String[] getRestClientIds() {
		// Entry i is the identifier of client i, in the same order as the rows of
		// getReasonerTypes.
		String[] restClientIds = new String[owlLinkRestClients.size()];
		for (int i = 0; i < owlLinkRestClients.size(); i++) {
			restClientIds[i] = owlLinkRestClients.get(i).getId();
		}
		return restClientIds;
	}
	
	
	/**
	 * Returns all reasoner types of all {@link OwlLinkRestClient} instances.
	 * 
	 * @return an array consisting of all available reasoner types for each rest client
	 */
	public ReasonerType[][] getReasonerTypes() {
		// The rows follow the client list order, and each row is sized to its own client. For
		// example, clients offering 3 and 1 reasoner types give rows of length 3 and 1.
		ReasonerType[][] reasonerTypes = new ReasonerType[owlLinkRestClients.size()][];
		int k;
		
		for (int i = 0; i < owlLinkRestClients.size(); i++) {
			Set<ReasonerType> reasonerTypeSet = owlLinkRestClients.get(i).getAvailableReasonerTypes();
			ReasonerType[] reasonerTypesForServer = new ReasonerType[reasonerTypeSet.size()];
			k = 0;
			for (ReasonerType reasonerType : reasonerTypeSet) {
				reasonerTypesForServer[k++] = reasonerType;
			}
			reasonerTypes[i] = reasonerTypesForServer;
		}
		return reasonerTypes;
	}
	

	@Override
	public boolean isRestServerConnected(String restServerId) {
		return getOwlLinkRestClient(restServerId).isConnected();
	}
	
	
	@Override
	public boolean existRestServer(String restServerId) {
		for (OwlLinkRestClient owlLinkRestClient : owlLinkRestClients) {
			if (owlLinkRestClient.getId().equals(restServerId)) {
				return true;
			}
		}
		return false;
	}
	
	
	@Override
	public void refreshRestServerPanel() {
		// The listener receives the live client list, not a copy.
		modelChangedListener.restClientsModifiered(owlLinkRestClients);	
	}


	@Override
	public void refreshReasonerPanel(
			Map<String, Set<OwlLinkServerMetadata>> owlLinkServerMetatdataMap) {
		modelChangedListener.reasonerModifiered(owlLinkServerMetatdataMap);
	}
}
