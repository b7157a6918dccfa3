// Stand-in for the mtop gateway SDK (no registry serves it): any listener a request reports to.
package mtopsdk.mtop.common;

public interface MtopListener {
}
