/*
 * Request body naming the room to destroy, sent as the JSON key "id".
 */
package com.ixmevik.student.nets.requests;

import com.google.gson.annotations.SerializedName;

public class DestroyRoomBody {
    @SerializedName("id")
    public int roomId;
}
