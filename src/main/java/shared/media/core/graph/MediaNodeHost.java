package shared.media.core.graph;

/**
 * What a media graph hands the factory of each of its nodes (nothing in the program calls it through
 * this type).
 */
public interface MediaNodeHost {
}
