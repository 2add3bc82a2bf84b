package de.elronia.owllink.rest.viewer.listener;

import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.client.OwlLinkRestClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for getting notification message 
 * if changes in the model occurred.
 */
public interface ModelChangedListener {

	/**
	 * Executes if some data of <code>Set<OwlLinkRestClient></code>
	 * was changed. The same instance is return, if there wasn't made any changes.
	 * 
	 * @param owlLinkRestClients
	 */
	void restClientsModifiered(List<OwlLinkRestClient> owlLinkRestClients);
	
	
	/**
	 * Executes if some reasoners changed. For this, we get the data
	 * from <code>owlLinkServerMetatdataMap</code>. The same instance is return,
	 * if there wasn't made any changes.
	 * 
	 * @param owlLinkServerMetatdataMap
	 */
	void reasonerModifiered(Map<String, Set<OwlLinkServerMetadata>> owlLinkServerMetatdataMap);
	
	
}
