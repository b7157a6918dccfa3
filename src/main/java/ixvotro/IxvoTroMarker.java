/*
 * Empty class with only a no-argument constructor and no state.
 */
package ixvotro;

public class IxvoTroMarker {

	public IxvoTroMarker() {
	}

}
