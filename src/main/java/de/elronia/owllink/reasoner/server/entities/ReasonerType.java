package de.elronia.owllink.reasoner.server.entities;

/**
 * A reasoner that a REST server can run as an OWLlink server, named with its version.
 */
public class ReasonerType {

	/**
	 * The reasoner's name.
	 */
	private String name;

	/**
	 * The reasoner's version.
	 */
	private String version;

	public ReasonerType(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

}
