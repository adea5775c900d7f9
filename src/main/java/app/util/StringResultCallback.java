/*
 * Receiver for a string-valued result, fed by ResultForwarder.
 */
package app.util;

import app.result.ValueResult;

public interface StringResultCallback {
  void deliver(ValueResult<String> result);
}
