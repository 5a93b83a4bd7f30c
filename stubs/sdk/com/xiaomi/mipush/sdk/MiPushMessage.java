// Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk, not served): MiPushMessage.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pass-through or notification message from the push service. */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageId;
    private String content;
    private String title;
    private String description;
    /** 1 for a pass-through message, 0 for a notification. */
    private int passThrough;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public int getPassThrough() { return passThrough; }
    public void setPassThrough(int passThrough) { this.passThrough = passThrough; }

    @Override
    public String toString() {
        return "messageId={" + messageId + "}, passThrough={" + passThrough + "}, title={" + title
                + "}, description={" + description + "}, content={" + content + "}";
    }
}
