/*
 * Declares an empty class with no members or behavior.
 */
package app.telvotec;

@SuppressWarnings("unused")
public class TelvoTecStub {
}
