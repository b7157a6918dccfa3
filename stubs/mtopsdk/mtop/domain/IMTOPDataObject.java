// Stand-in for the mtop gateway SDK (no registry serves it): marker of request/response data objects.
package mtopsdk.mtop.domain;

public interface IMTOPDataObject extends java.io.Serializable {
}
