// Stand-in for the network SDK (no registry serves it): the events of an asynchronous request.
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface NetworkEvent {

    interface FinishEvent {
        int getHttpCode();

        String getDesc();

        StatisticData getStatisticData();
    }
}
