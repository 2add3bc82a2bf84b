package de.elronia.owllink.rest.viewer.listener;

import de.elronia.owllink.reasoner.server.entities.ReasonerType;

/**
 * Interface for determining the data of the {@link RestSeverManagerDialog} 
 */
public interface IRestServerManagerDialogDataSupplier {
	
	/**
	 * Returns all identifiers for all rest servers.
	 * 
	 * @return rest server identifiers
	 */
	String[] getAllRestServerIds();
	
	
	/**
	 * Returns all available reasoner types for 
	 * <code>getAllRestServerIds()</code> element.
	 * 
	 * @param restServerId the rest server identifier which to belong
	 * @return reasoner types
	 */
	ReasonerType[] getReasonerTypes(String restServerId);

}
