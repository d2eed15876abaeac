package com.google.android.gms.games;

import java.util.ArrayList;

/** Stand-in for Google Play games' player buffer. */
public class PlayerBuffer extends ArrayList<Player> {
    public int getCount() {
        return size();
    }

    public void close() {
    }
}
