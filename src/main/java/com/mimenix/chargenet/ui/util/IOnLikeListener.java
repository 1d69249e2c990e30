package com.mimenix.chargenet.ui.util;

import com.like.LikeButton;

/**
 * A like button in a list row changed; value is the new state for the row's reference.
 */
public interface IOnLikeListener {

    /**
     * Upper-case method name; implementations must spell it the same way to override.
     */
    void OnLikeChanged(LikeButton likeButton, String reference, String value, int position);
}
