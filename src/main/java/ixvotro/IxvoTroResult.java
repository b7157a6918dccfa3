/*
 * Pairs an error code with its message; CipherDatabase uses null for success.
 */
package ixvotro;

public class IxvoTroResult {
	public IxvoTroResult(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}
    public int errorCode = 0;
	public String message = null;
}
