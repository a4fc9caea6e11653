package app.core.lib.event;

import app.core.lib.model.CommentItem;

/** An action chosen on a comment: 1 delete (one's own), 2 report. */
public class CommentFilterEvent {
    public final CommentItem item;
    public final int action;

    public CommentFilterEvent(CommentItem item, int action) {
        this.item = item;
        this.action = action;
    }
}
