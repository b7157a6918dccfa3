// Stand-in for the network SDK (no registry serves it): an HTTP response.
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

public interface Response {
    int getStatusCode();

    String getDesc();

    StatisticData getStatisticData();

    Map<String, List<String>> getConnHeadFields();

    byte[] getBytedata();
}
