/*
 * Declares the one method that gives a MessagesFragment its injected members.
 */
package app.message;

import com.peldato.pplus2.message.MessagesFragment;

public interface MessagesFragmentInjector {
    void injectMessagesFragment(MessagesFragment fragment);
}
