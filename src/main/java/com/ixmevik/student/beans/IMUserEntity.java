package com.ixmevik.student.beans;

/**
 * Greeting of the room's assistant, sent as JSON in IM command 307: its name, what it says, and
 * whether the greeted user is a fan.
 */
public class IMUserEntity {
    public String aiName;
    public String approachSpeak;
    private boolean isFans;

    public boolean isFans() {
        return isFans;
    }
}
