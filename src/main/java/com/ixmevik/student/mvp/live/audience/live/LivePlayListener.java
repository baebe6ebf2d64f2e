/*
 * Extends the lifecycle forwarding contract with the player's root view and calls to attach and
 * detach a room.
 */
package com.ixmevik.student.mvp.live.audience.live;

import android.view.ViewGroup;

import com.ixmevik.student.beans.IRedRoomInfo;

public interface LivePlayListener extends LiveActivityLifeCallback{

    ViewGroup getRootView();

    void onAdd(IRedRoomInfo mIRedRoomInfo);

    void onRemove();

}
