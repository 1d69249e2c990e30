package com.mimenix.chargenet.ui.util;

/**
 * A tap on a list row's button; action tells which button (1 remove, 2 verify, 3 make preferred).
 */
public interface IOnClickListner {

    /**
     * position is the row tapped; action takes only the codes listed above.
     */
    void onItemClick(int position, int action);
}
