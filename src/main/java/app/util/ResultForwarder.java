/*
 * Lets Kotlin code that expects a function of a string result feed a StringResultCallback.
 */
package app.util;

import app.result.ValueResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Passes each result on to the wrapped callback.
public final class ResultForwarder implements Function1<ValueResult<String>, Unit> {
  public final StringResultCallback callback;
  public ResultForwarder(StringResultCallback callback) { this.callback = callback; }

  @Override
  public final Unit invoke(ValueResult<String> result) {
    callback.deliver(result);
    return null;
  }
}
