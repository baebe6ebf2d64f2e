/*
 * Holds one chat message row on top of the fields inherited from UserBean: sender name, content
 * text, a numeric type, a timestamp, and flags for the fan badge and the share button. Equality
 * and hashing use only type, sender name and content. Two rows with the same three values
 * therefore count as the same message even if their timestamps, flags or inherited fields differ.
 */
package com.ixmevik.student.beans;

public class ChatUserEntity extends UserBean {

    private String char_userid;

    public String getChar_userid() {
        return char_userid;
    }

    public void setChar_userid(String char_userid) {
        this.char_userid = char_userid;
    }

    public String getSenderName() {
        // Returns an empty string instead of null, so callers can display the name without a null
        // check, though the field itself may still hold null.
        return grpSendName == null ? "" : grpSendName;
    }

    public void setSenderName(String grpSendName) {
        this.grpSendName = grpSendName;
    }

    private String grpSendName;

    public String getContent() {
        return content;
    }

    public void setContent(String context) {
        this.content = context;
    }

    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public long getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(long timeStamps) {
        this.timeStamps = timeStamps;
    }

    private long timeStamps;

    // true for a fan of the anchor; the chat row then shows the fan badge.
    private boolean fans;

    public boolean isFans() {
        return fans;
    }

    public void setFans(boolean fans) {
        this.fans = fans;
    }

    // true shows the share button on the chat row.
    private boolean share;

    public boolean isShare() {
        return share;
    }

    @Override
    public boolean equals(Object o) {
        //相等的快速判断
        if (this == o) {
            return true;
        }

        if (!(o instanceof ChatUserEntity)) {
            return false;
        }
        ChatUserEntity friend = (ChatUserEntity) o;
        // A null sender name or null content matches only another null, and the timestamp and
        // flags are never compared.
        return !(getType() != friend.getType() ||
                (grpSendName != null ? !grpSendName.equals(friend.grpSendName) : friend.grpSendName != null) ||
                (this.getContent() != null ? !getContent().equals(friend.getContent()) : friend.getContent() != null));

    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal rows always get the same
        // hash, which hash-based sets and maps rely on.
        int result = grpSendName != null ? grpSendName.hashCode() : 0;
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + (getType());
        return result;
    }
}
