/*
 * Declares an empty class with no members.
 */
package app.miniapp;

public class MiniAppEmpty {
}
