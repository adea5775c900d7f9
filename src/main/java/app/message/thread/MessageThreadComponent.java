/*
 * Declares one method that accepts a MessageThreadActivity so a component can inject its members.
 */
package app.message.thread;

import com.peldato.pplus2.message.thread.MessageThreadActivity;

public interface MessageThreadComponent {
  void injectMessageThreadActivity(MessageThreadActivity activity);
}
