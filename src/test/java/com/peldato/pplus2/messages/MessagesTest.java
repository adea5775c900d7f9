package com.peldato.pplus2.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.itinerary.Field;
import com.peldato.pplus2.message.MessagesFragment;
import com.peldato.pplus2.message.recipient.SelectMessageRecipientActivity;
import com.peldato.pplus2.message.thread.MessageThreadActivity;
import com.peldato.pplus2.sync.SyncTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages (drawer item nav_messages): threads, a new thread to picked recipients, a reply, and the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The supervisor's message comes down with the sync: the drawer counts it unread, the thread list shows it
     *  under the sender's name, and the thread opens with it. */
    @Test
    public void receivedMessageIsCountedListedAndRead() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Field.signIn(app, backend, "app_recipient", "txn_message");
            MessagesFragment messages = (MessagesFragment) Field.open(R.id.nav_messages);
            NavigationView drawer = messages.requireActivity().findViewById(R.id.nav_view);
            assertEquals(app.getString(R.string.messages_with_count, 1),
                    drawer.getMenu().findItem(R.id.nav_messages).getTitle().toString());

            RecyclerView threads = messages.getView().findViewById(R.id.rvThreads);
            View thread = row(threads, 0);
            assertEquals("Sam Supervisor", text(thread, R.id.tvThreadName));
            assertEquals("Please sync every morning before your first visit.", text(thread, R.id.tvLastMessage));

            thread.performClick();
            Intent open = shadowOf(messages.requireActivity()).getNextStartedActivity();
            MessageThreadActivity read = Robolectric.buildActivity(MessageThreadActivity.class, open).setup().get();
            SignedIn.idle();
            View entry = row(read.findViewById(R.id.firstList), 0);
            assertEquals("Please sync every morning before your first visit.", text(entry, R.id.tvMessageBody));
            // Read now: stored as read (to go up with the next sync), and the drawer no longer counts it.
            try (Cursor c = db.query("SELECT is_read, new_entry FROM txn_message WHERE host_id = 1", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(1, c.getInt(0));
                assertEquals(1, c.getInt(1));
            }
            SignedIn.idle();
            assertEquals(app.getString(R.string.messages), drawer.getMenu().findItem(R.id.nav_messages).getTitle().toString());
        }
    }

    /** The add button of the messages screen picks a recipient; the message written to them is stored and goes up
     *  with the sync, which answers its server id. A reply in the received thread goes to its sender. */
    @Test
    public void sendToPickedRecipientAndReply() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Field.signIn(app, backend, "app_recipient", "txn_message");
            SyncTest.signIn(app);
            MessagesFragment messages = (MessagesFragment) Field.open(R.id.nav_messages);
            messages.requireActivity().findViewById(R.id.fab).performClick();
            Intent pick = shadowOf(messages.requireActivity()).getNextStartedActivity();
            assertEquals(SelectMessageRecipientActivity.class.getName(), pick.getComponent().getClassName());
            SelectMessageRecipientActivity recipients = Robolectric.buildActivity(SelectMessageRecipientActivity.class, pick).setup().get();
            SignedIn.idle();
            RecyclerView choices = recipients.findViewById(R.id.rvRecipients);
            assertEquals(2, choices.getAdapter().getItemCount());
            View ana = null;
            for (int i = 0; i < 2; i++) if (text(row(choices, i), R.id.tvTitle).equals("Ana Area Manager")) ana = row(choices, i);
            ana.performClick();
            SignedIn.idle();
            recipients.findViewById(R.id.bNext).performClick();
            Intent write = shadowOf(recipients).getNextStartedActivity();
            MessageThreadActivity thread = Robolectric.buildActivity(MessageThreadActivity.class, write).setup().get();
            SignedIn.idle();
            assertEquals("Ana Area Manager", ((TextView) thread.findViewById(R.id.tvRecipients)).getText().toString());
            ((EditText) thread.findViewById(R.id.etMessage)).setText("Shelf count is done");
            thread.findViewById(R.id.icon).performClick();
            SignedIn.idle();
            try (Cursor c = db.query("SELECT to_id, from_id, new_entry FROM txn_message WHERE message = 'Shelf count is done'", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(2002, c.getLong(0));
                assertEquals(1001, c.getLong(1));
                assertEquals(1, c.getInt(2));
            }

            MessageThreadActivity reply = Robolectric.buildActivity(MessageThreadActivity.class,
                    MessageThreadActivity.newIntent(app, "2001-1001", null)).setup().get();
            SignedIn.idle();
            ((EditText) reply.findViewById(R.id.etMessage)).setText("Will do");
            reply.findViewById(R.id.icon).performClick();
            SignedIn.idle();
            try (Cursor c = db.query("SELECT to_id, thread_id FROM txn_message WHERE message = 'Will do'", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(2001, c.getLong(0));
                assertEquals("2001-1001", c.getString(1));
            }

            shadowOf(messages.requireActivity()).clickMenuItem(R.id.action_sync);
            SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("/sync/insert/txn_message") && requests.contains("Shelf count is done"));
            try (Cursor c = db.query("SELECT count(*) FROM txn_message WHERE new_entry = 1 OR host_id = 0", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(0, c.getInt(0));
            }
        }
    }

    /** Before sending: Next is off until a recipient is picked, and off again when the pick is removed; an empty
     *  message is not sent. */
    @Test
    public void checksBeforeSending() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Field.signIn(app, backend, "app_recipient", "txn_message");
            SelectMessageRecipientActivity recipients = Robolectric.buildActivity(SelectMessageRecipientActivity.class).setup().get();
            SignedIn.idle();
            View next = recipients.findViewById(R.id.bNext);
            assertFalse(next.isEnabled());
            row(recipients.findViewById(R.id.rvRecipients), 0).performClick();
            SignedIn.idle();
            assertTrue(next.isEnabled());
            row(recipients.findViewById(R.id.rvSelected), 0).findViewById(R.id.ivChipImage).performClick();
            SignedIn.idle();
            assertFalse(next.isEnabled());

            MessageThreadActivity thread = Robolectric.buildActivity(MessageThreadActivity.class,
                    MessageThreadActivity.newIntent(app, null, new long[]{2001})).setup().get();
            SignedIn.idle();
            thread.findViewById(R.id.icon).performClick();
            SignedIn.idle();
            try (Cursor c = db.query("SELECT count(*) FROM txn_message", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(1, c.getInt(0)); // the received one only
            }
        }
    }
}
