/*
 * Empty final class with no members or behaviour.
 */
package marker;

public final class Placeholder {}
