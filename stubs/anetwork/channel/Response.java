// Stand-in for the network SDK (no registry serves it): an HTTP response.
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface Response {
    int getStatusCode();

    String getDesc();

    StatisticData getStatisticData();
}
