/*
 * Holds one editor channel's id, name, order, selection flag and snavigate_type as a plain value
 * object. After construction only name and snavigate_type can change, and only id, name and
 * snavigate_type have getters.
 */
package com.ixnevex.assembly.views;

/**
 * One channel of the channel editor. selected: 1 a user channel, 0 an other channel.
 */
public class ChannelItem {
    private int id;
    private String name;
    private int orderId;
    private int selected;
    private int snavigate_type;

    /**
     * Stores the arguments as given with no range check, so a selected value other than 1 or 0 is
     * kept as it is.
     */
    public ChannelItem(int id, String name, int orderId, int selected, int snavigate_type) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
        this.snavigate_type = snavigate_type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }
}
