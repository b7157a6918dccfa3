// Stand-in for the mtop gateway SDK (no registry serves it): transport protocol of a request.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP, HTTPSECURE
}
