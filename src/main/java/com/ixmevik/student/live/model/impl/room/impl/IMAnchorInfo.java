/*
 * Holds an anchor's user id, stream id and display name, with equals and hashCode resting on
 * userId alone, so two records for the same user match even when their stream or name differ.
 */
package com.ixmevik.student.live.model.impl.room.impl;

public class IMAnchorInfo {

    public String userId;
    public String streamId;
    public String name;

    public IMAnchorInfo() {
        clean();
    }

    public void clean() {
        userId = "";
        streamId = "";
        name = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            IMAnchorInfo info = (IMAnchorInfo) o;
            // Both userIds must be non-null, so two distinct records whose userIds are null are
            // never equal, even though both hash to 0.
            return info.userId != null && this.userId != null && info.userId.equals(this.userId);
        }
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "IMAnchorInfo{" +
                "userId='" + userId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
