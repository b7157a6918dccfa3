/*
 * Carries a throwable with a handled flag and an execution scope for EventBus. The one-argument
 * constructor marks it unhandled, and the scope stays null until setExecutionScope is called.
 */
package app.error;

import org.greenrobot.eventbus.util.HasExecutionScope;

public class ThrowableWrapper implements HasExecutionScope{

  public final Throwable throwable;
  public final boolean handled;
  public Object executionScope;

  public ThrowableWrapper(Throwable throwable){
    this.throwable = throwable;
    this.handled = false;
  }

  public ThrowableWrapper(Throwable throwable,boolean handled){
    this.throwable = throwable;
    this.handled = handled;
  }

  public Throwable getThrowable(){
    return throwable;
  }

  public boolean isHandled(){
    return handled;
  }

  @Override
  public Object getExecutionScope() {
    return executionScope;
  }

  @Override
  public void setExecutionScope(Object executionScope) {
    this.executionScope = executionScope;
  }
}
