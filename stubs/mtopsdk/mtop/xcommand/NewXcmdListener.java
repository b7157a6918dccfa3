// Stand-in for the mtop gateway SDK (no registry serves it): listener of the gateway's pushed commands
// (none arrive here).
package mtopsdk.mtop.xcommand;

public interface NewXcmdListener {
    void onEvent(Object event);
}
