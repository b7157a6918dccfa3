// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served here): the component
// interface that bindings receive; the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
