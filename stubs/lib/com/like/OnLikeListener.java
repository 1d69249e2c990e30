// Stand-in for the com.like LikeButton library, which no registry serves here: the listener a
// LikeButton calls after a user tap has flipped its state.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
