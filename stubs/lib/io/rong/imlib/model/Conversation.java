// Stand-in for RongCloud IMLib's Conversation: one chat in the conversation list (the stand-in carries no
// messages, so it has no latest message and none unread).
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only PRIVATE exists here; IMKit also has group, chat room and system types.
     */
    public enum ConversationType {
        PRIVATE
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String senderUserName;
    private String portraitUrl;
    private long sentTime;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * IMKit returns the stored latest message and unread count instead.
     */
    public MessageContent getLatestMessage() {
        return null;
    }

    public int getUnreadMessageCount() {
        return 0;
    }
}
