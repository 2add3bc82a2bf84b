package de.elronia.owllink.rest.client;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;

import java.io.IOException;
import java.util.Set;

/**
 * Client of a REST server that hosts OWLlink servers.
 */
public interface OwlLinkRestClient {

	/**
	 * Returns the identifier of the REST server, <code>host:port</code>.
	 * 
	 * @return the identifier
	 */
	String getId();
	
	
	/**
	 * @return the REST server host
	 */
	String getHost();
	
	
	/**
	 * @return the REST server port
	 */
	int getPort();
	
	
	/**
	 * Returns <code>true</code> if the REST server answers; never throws.
	 * 
	 * @return the connection state
	 */
	boolean isConnected();
	
	
	/**
	 * Returns the metadata of all OWLlink servers on the REST server.
	 * 
	 * @return a set of metadata objects, empty if the server cannot be reached
	 */
	Set<OwlLinkServerMetadata> getAllOwlLinkServerMetadatas();
	
	
	/**
	 * Returns the reasoner types the REST server offers.
	 * 
	 * @return a set of reasoner types, empty if the server cannot be reached
	 */
	Set<ReasonerType> getAvailableReasonerTypes();
	
	
	/**
	 * Registers a new OWLlink server of the specified reasoner type.
	 * 
	 * @param owner the owner of the new OWLlink server
	 * @param reasonerType the reasoner type to create with
	 * @throws IOException if the REST server refuses or cannot be reached
	 */
	void registerOwlLinkServer(Owner owner, ReasonerType reasonerType) throws IOException;
	
	
	/**
	 * Starts the stopped OWLlink server that listens on <code>port</code>.
	 * 
	 * @param port the OWLlink server listen port
	 * @throws IOException if the REST server refuses or cannot be reached
	 */
	void startOwlLinkServer(int port) throws IOException;
	
	
	/**
	 * Stops the started OWLlink server that listens on <code>port</code>.
	 * 
	 * @param port the OWLlink server listen port
	 * @throws IOException if the REST server refuses or cannot be reached
	 */
	void stopOwlLinkServer(int port) throws IOException;
	
	
	/**
	 * Removes the OWLlink server that listens on <code>port</code>.
	 * 
	 * @param port the OWLlink server listen port
	 * @throws IOException if the REST server refuses or cannot be reached
	 */
	void deregistreOwlLinkServer(int port) throws IOException;

}
