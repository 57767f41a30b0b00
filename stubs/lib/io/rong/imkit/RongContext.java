// Stand-in for RongCloud IMKit's RongContext: the message templates that summarise a message for the
// conversation list; the stand-in carries no messages, so it has none.
package io.rong.imkit;

import android.text.Spannable;

import io.rong.imlib.model.MessageContent;

public class RongContext {
    public interface MessageProvider {
        Spannable getContentSummary(MessageContent content);
    }

    private static final RongContext INSTANCE = new RongContext();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        // Null for every type, where IMKit returns the template registered for it.
        return null;
    }
}
