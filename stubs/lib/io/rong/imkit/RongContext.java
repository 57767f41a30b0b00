// Stand-in for RongCloud IMKit's RongContext: the message templates that summarise a message for the conversation list.
package io.rong.imkit;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongContext {
    public interface MessageProvider {
        Spannable getContentSummary(MessageContent content);
    }

    private static final RongContext INSTANCE = new RongContext();
    private static final MessageProvider TEXT = content -> new SpannableString(((TextMessage) content).getContent());

    public static RongContext getInstance() {
        return INSTANCE;
    }

    /** A template for the kinds of message this stand-in carries (text); null for any other. */
    public MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return type == TextMessage.class ? TEXT : null;
    }
}
