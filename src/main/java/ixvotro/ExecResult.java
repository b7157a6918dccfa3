/*
 * Wraps the IxvoTroResult of an exec call; null means success.
 */
package ixvotro;

public class ExecResult {
	public IxvoTroResult result = null;
    
    public ExecResult(IxvoTroResult res) {
    	result = res;
    }
}
