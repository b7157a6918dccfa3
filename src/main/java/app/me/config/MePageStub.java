/*
 * An empty class with no members, state or behavior.
 */
package app.me.config;

public class MePageStub {

}
