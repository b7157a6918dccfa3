/*
 * Declares an empty public class with no members or behaviour.
 */
package app.misc;

public class Placeholder {}
