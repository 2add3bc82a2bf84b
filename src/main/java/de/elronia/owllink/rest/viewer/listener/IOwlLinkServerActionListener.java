package de.elronia.owllink.rest.viewer.listener;

/**
 * Listener interface for OWLlink server
 */
public interface IOwlLinkServerActionListener {
	
	/**
	 * Executes if a start action was selected
	 *  
	 * @param restServerId
	 * @param port
	 */
	void doServerStartAction(String restServerId, int port);
	
	
	/**
	 * Executes if a stop action was selected
	 * 
	 * @param restServerId
	 * @param port
	 */
	void doServerStopAction(String restServerId, int port);
	
	
	/**
	 * Executes if a destroy action was selected
	 * 
	 * @param restServerId
	 * @param port
	 */
	void doServerDeleteAction(String restServerId, int port);

}
