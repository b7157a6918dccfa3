// Stand-in for the network SDK (no registry serves it): a hook on its requests.
package anetwork.channel.interceptor;

public interface Interceptor {
}
