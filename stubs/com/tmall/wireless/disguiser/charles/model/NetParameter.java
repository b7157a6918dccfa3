// Stand-in for the network-mock tool's record of a call's content (com.tmall.wireless.disguiser charles model, not
// served by any registry): the answer's JSON text.
package com.tmall.wireless.disguiser.charles.model;

import java.io.Serializable;

public class NetParameter implements Serializable {
    public String response_jsonText;
}
