// Stand-in for the mtop gateway SDK (no registry serves it): where a cached response came from.
package mtopsdk.mtop.domain;

public class ResponseSource {
    public MtopResponse cacheResponse;
}
