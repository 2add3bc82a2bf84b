package de.elronia.owllink.rest.viewer.model.monitor;

/**
 * Simple cash instance for saving the last two states of an OWLlink-REST-server 
 */
public class RestServerState {
	
	/**
	 * The last cashed connection state of an OWLlink-REST-server
	 */
	private boolean lastConnectionState;
	
	/**
	 * The last by serverCashed OWLlink-REST-server. For this we collect
	 * both known states, the last one by <code>lastConnectionState</code>
	 * and the last one by <code>wasConnectionLastSet</code>.
	 */
	private boolean wasConnectionLastSet;

	
	
	/**
	 * Creates a new of this class with the given <code>state</code>.
	 * 
	 * @param state
	 */
	public RestServerState(boolean state) {
		// The initial connection state comes from the first poll, so it does not count as a change
		// afterwards.
		lastConnectionState = state;
		// It starts false so that the first pass which finds the server disconnected clears its
		// cached metadata once.
		wasConnectionLastSet = false;
	}
	
	
	public boolean getLastConnectionState() {
		return lastConnectionState;
	}
	
	
	public void setLastConnectionState(boolean lastConnectionState) {
		this.lastConnectionState = lastConnectionState;
	}
	
	
	public boolean getWasConnectionLastSet() {
		return wasConnectionLastSet;
	}
	
	
	public void setWasConnectionLastSet(boolean wasConnectionLastSet) {
		this.wasConnectionLastSet = wasConnectionLastSet;
	}

}
