/*
 * Pairs a container source with its data, capturing source.data once at construction, so a later
 * reassignment of source.data is not reflected here.
 */
package app.container;

public class ComponentHolder {
    public ContainerSource source;
    public ContainerData data;

    public ComponentHolder(ContainerSource source) {
        this.source = source;
        this.data = source.data;
    }

    public ContainerData getData() {
        return data;
    }

    public ContainerSource getSource() {
        return source;
    }
}
