package com.brinorel.data.jaws;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/**
 * A message or notification as the messaging socket delivers it. Its fields keep the socket's own
 * names.
 */
public class JawsMessage {
    public Integer id;
    public Integer threadId;
    public String body;
    /** The message's kind as the API names it ("text", "audio", "offline-surprise"...). */
    public String type;
    /** When it was written, ISO-8601 with an offset. */
    public String createdAt;
    public Integer senderId;
    public String senderName;
    public Integer receiverId;
    public String receiverName;
    /** 1 when the sender is blocked by the performer. */
    public Integer is_sender_blocked;
    public JawsVisibility visible;
    public Map<String, Object> data;
    public MediaData mediaData;
    public Participant participant;

    public Integer is_sender_blocked() {
        return is_sender_blocked;
    }

    public JawsVisibility getVisible() {
        return visible;
    }

    /** Who may still see the message; a message taken back is visible to nobody, or to the member only. */
    public enum JawsVisibility {
        @SerializedName("all") ALL,
        @SerializedName("member") MEMBER,
        @SerializedName("nobody") NOBODY
    }

    /** The media a message carries and the state of its validation. */
    public static class MediaData {
        public String type;
        public Object mediaInfo;
        public String status;
        public List<String> reasons;
    }

    /** The side of the conversation the message came from. */
    public static class Participant {
        public boolean isMember;
    }
}
