// Stand-in for the remote config SDK (no registry serves it): a client property configs can be targeted by.
package com.taobao.orange;

import com.taobao.orange.candidate.DefCandidateCompare;

public class OCandidate {
    private final String key;
    private final String clientValue;
    private final DefCandidateCompare compare;

    public OCandidate(String key, String clientValue, DefCandidateCompare compare) {
        this.key = key;
        this.clientValue = clientValue;
        this.compare = compare;
    }

    public String getKey() {
        return key;
    }

    public String getClientValue() {
        return clientValue;
    }

    public DefCandidateCompare getCompare() {
        return compare;
    }
}
