/*
 * Declares an empty class with no fields or methods.
 */
package app.utils;

public class EmptyHolder{

}
