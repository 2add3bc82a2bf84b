package de.elronia.owllink.rest.viewer.listener;

/**
 * Listener interface for Rest servers
 */
public interface IRestServerActionListener {
	
	/**
	 * Executes if a rest server was selected
	 * 
	 * @param restServerId selected rest server identifier
	 */
	void doRestServerSelected(String restServerId);
	
	
	/**
	 * Executes if all rest servers was unselected
	 */
	void doAllRestServersUnselected();
	
	
	/**
	 * Executes if a destroy action was selected
	 * 
	 * @param restServerId destroyed rest server identifier
	 */
	void doRestServerDeleteAction(String restServerId);

}
