package de.elronia.owllink.rest.viewer.model;

import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;

import java.util.Map;
import java.util.Set;

/**
 * Model interface for interaction with the {@link RestViewerView}.
 */
public interface RestViewerModel {

	/**
	 * Adds the specified rest server as a {@link OwlLinkRestClient} instance
	 * represented by its specified <code>host</code> an <code>port</code>.
	 * 
	 * @param host Rest server host
	 * @param port Rest server port
	 */
	void addRestClient(String host, int port);

	
	/**
	 * Removes the specified {@link OwlLinkRestClient} instance represented by its 
	 * identifier. Unsavables owllink-servers are removed as well.
	 * 
	 * @param restClientId Identifier of the Owllink-rest-client
	 */
	void deleteRestClient(String restClientId);
	
	
	/**
	 * Returns the specified {@link OwlLinkServerMetadata} instance represented by its 
	 * identifier which to belong with the specified OWLlink-server listen <code>port</code>.
	 * 
	 * @param restClientId Identifier of the Owllink-rest-client
	 * @param port
	 * @return the specified {@link OwlLinkServerMetadata} instance, otherwise <code>null<code>
	 */
	OwlLinkServerMetadata getOwlLinkServerMetadata(String restClientId, int port);
	
	
	/**
	 * Returns all {@link OwlLinkServerMetadata} instances that are avilable on the {@link OwlLinkRestClient}.
	 * 
	 * @param restServerId Identifier of the rest-server
	 * @return a set of metadata objects (never <code>null</code>)
	 */
	Set<OwlLinkServerMetadata> getOwlLinkServerMetadatas(String restServerId);
	
	
	/**
	 * Returns a set of all {@link OwlLinkServerMetadata} instances from all rest-clients.
	 * 
	 * @return a set of metadata objects (never <code>null</code>)
	 */
	Set<OwlLinkServerMetadata> getAllOwlLinkServerMetadatas();
	
	
	/**
	 * Starts a new OWLlink server, which corresponds to the
	 * given reasoner type. For the selected {@link OwlLinkRestClient} instance please
	 * ensure that the specified OWLlink-server is stopped, represent by its identifier 
	 * and the specified OWLlink-server listen <code>port</code>. It's important, that all
	 * {@link OwlLinkServerMetadata} instance of {@link OwlLinkRestClient} are block by
	 * the creating OWLlink-server. If no OWLlink-server, represent by its <code>restServerId</code>and 
	 * <code>port</code>, exist, maybe from a other user or owner, than the registration will be fail!
	 *  
	 * @param restServerId Identifier of the Owllink-rest-client
	 * @param reasonerType The reasoner type to create with
	 */
	void registreServer(String restServerId, ReasonerType reasonerType);
	
	
	/** 
	 * Start the selected {@link OwlLinkServerMetadata} from the {@link OwlLinkRestClient} 
	 * represented by the specified OWLlink-server metadata listen <code>port</code>
	 * number and the identifier of the used Owllink-rest-client. Only if the specified 
	 * OWLlink-server is stopped, it can start.
	 * 
	 * @param restServerId Identifier of the Owllink-rest-client
	 * @param port
	 */
	void startServer(String restServerId, int port);
	
	
	/**
	 * Stop the selected {@link OwlLinkServerMetadata} from the {@link OwlLinkRestClient} 
	 * represented by the specified OWLlink-server metadata listen <code>port</code>
	 * number and the identifier of the used Owllink-rest-client. Only if the specified 
	 * OWLlink-server is started, it can stopped.
	 * 
	 * @param restServerId Identifier of the Owllink-rest-client
	 * @param port
	 */
	void stopServer(String restServerId, int port);
	
	
	/**
	 * Deregistered the {@link OwlLinkServerMetadata} from the {@link OwlLinkRestClient} 
	 * represented by the specified OWLlink-server listen <code>port</code> number and
	 * the identifier of the used Owllink-rest-client.
	 * 
	 * @param restServerId Identifier of the Owllink-rest-client
	 * @param port
	 */
	void deregistreServer(String restServerId, int port);
	
	
	/**
	 * Sets the by <code>restServerId</code> specified rest server as selected 
	 * and available in the model.
	 * 
	 * @param restServerId
	 */
	void restClientSelected(String restServerId);
	
	
	/**
	 * Sets each rest server in the model as unselected.
	 */
	void restClientUnselected();
	
	
	/**
	 * Returns the identifiers for all selectable rest servers 
	 * represents by their identifier.
	 * 
	 * @return the identifiers for all rest servers
	 */
	String[] getRestClientIds();

	
	/**
	 * Returns all reasoner types of all {@link OwlLinkRestClient} instances.
	 * 
	 * @return an array consisting of all available reasoner types for each rest client
	 */
	ReasonerType[][] getReasonerTypes();
	
	
	/**
	 * Returns all identifiers for all available {@link OwlLinkRestClient} instances.
	 * 
	 * @return a set with the identifiers of all available Owllink-rest-clients (never <code>null</code>)
	 */
	Set<String> getAllRestClientIds();
	
	
	/**
	 * Returns <code>true</code> if the specified 
	 * rest server is connected.
	 * 
	 * @param restServerId
	 * @return rest server connection state 
	 */
	boolean isRestServerConnected(String restServerId);
	
	
	/**
	 * Returns <code>true</code> if the specified rest
	 * server exist.
	 * 
	 * @param restServerId
	 * @return <code>true</code> if exist
	 */
	boolean existRestServer(String restServerId);
	
	
	/**
	 * Returns <code>true</code> if someone rest client 
	 * was selected.
	 * 
	 * @return <code>true</code> if a rest client is selected
	 */
	boolean isRestClientSelected();
	
	
	/**
	 * Gets the selected rest-client identifier.
	 * @return a string that contains the name of the selected rest-client
	 */
	String getSelectedRestClientId();
	
	
	/**
	 * Updates the rest client panel
	 */
	void refreshRestServerPanel();
	
	
	/**
	 * Updates the reasoner panel 
	 */
	void refreshReasonerPanel(Map<String, Set<OwlLinkServerMetadata>> owlLinkServerMetatdataMap);
	
}
