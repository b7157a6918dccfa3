// Stand-in for the network SDK (no registry serves it): the body stream of a response.
package anetwork.channel.aidl;

public interface ParcelableInputStream {
    int length();

    int read(byte[] buffer);

    void close();
}
