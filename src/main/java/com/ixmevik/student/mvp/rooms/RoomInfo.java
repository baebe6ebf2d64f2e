/*
 * Plain data holder for one live room: its ids and names, audience count and cover image URL.
 */
package com.ixmevik.student.mvp.rooms;

public class RoomInfo {
    public String roomId;
    public String roomName;
    public String anchorId;
    public String anchorName;
    public int audiencesNum;
    public String coverUrl;
}
