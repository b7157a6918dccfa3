// Stand-in for the remote config SDK (no registry serves it): compares a client property with a config's target.
package com.taobao.orange.candidate;

public class DefCandidateCompare {

    public boolean equals(String clientValue, String serverValue) {
        return clientValue == null ? serverValue == null : clientValue.equals(serverValue);
    }
}
