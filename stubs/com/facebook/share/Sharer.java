// Stand-in for the Facebook SDK (sign-in service): the result type of a share.
package com.facebook.share;

/** Shares content to Facebook. */
public interface Sharer {

    /** A finished share: the id of the post it made. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
