// Stand-in for the mtop gateway SDK (no registry serves it): base of the typed outputs a response body is parsed into.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    public String api;
    public String v;
    public String[] ret;

    public abstract Object getData();
}
