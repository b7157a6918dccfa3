package ability;

/**
 * An ability that a builder makes from its parameters.
 */
public interface Ability {
}
