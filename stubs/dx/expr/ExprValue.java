// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the expression value type
// that expr_v2 functions take and return, with only what the app calls.
package dx.expr;

public class ExprValue {
}
