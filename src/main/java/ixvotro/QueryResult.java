/*
 * Holds either an error result or a cursor; query sets exactly one of them.
 */
package ixvotro;

public class QueryResult {
	public IxvoTroResult result = null;
    public IxvoTroCursor cursor = null;
    
    public QueryResult(IxvoTroResult res, IxvoTroCursor cur) {
    	result = res;
    	cursor = cur;
    }
}
