/*
 * Declares one method that accepts a SelectMessageRecipientActivity so a component can inject its
 * members.
 */
package app.message.recipient;

import com.peldato.pplus2.message.recipient.SelectMessageRecipientActivity;

public interface SelectRecipientComponent {
    void injectSelectMessageRecipientActivity(SelectMessageRecipientActivity activity);
}
