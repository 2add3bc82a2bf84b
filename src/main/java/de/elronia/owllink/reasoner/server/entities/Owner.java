package de.elronia.owllink.reasoner.server.entities;

/**
 * The owner that registered an OWLlink server.
 */
public class Owner {

	/**
	 * The owner's name.
	 */
	private String name;

	public Owner(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
