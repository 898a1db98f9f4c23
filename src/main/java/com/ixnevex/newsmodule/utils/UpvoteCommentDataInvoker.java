package com.ixnevex.newsmodule.utils;

/**
 * Declared as a field type by CommentItemHolder and ReplaysAdapter, which send their likes to
 * "/api/comment/support" themselves; nothing constructs or calls it.
 */
public class UpvoteCommentDataInvoker {
}
