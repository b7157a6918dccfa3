/*
 * Carries an event's type code, user id and two untyped arguments.
 */
package app.bundle;

public class BundleEvent {

    public String userId;

    public int type;

    public Object arg1;

    public Object arg2;
}
