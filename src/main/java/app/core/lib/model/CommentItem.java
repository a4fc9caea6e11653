package app.core.lib.model;

import androidx.databinding.ObservableField;

import com.welnetra.common.data.entry.kan.CommentBean;

import app.core.lib.binding.BindingCommand;

/** A comment row: who wrote it, what, and (for a reply) to whom; tapping the text answers it. */
public class CommentItem {
    private final CommentBean comment;
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> text = new ObservableField<>();
    public final BindingCommand<Object> replyCommand;

    public CommentItem(com.welnetra.common.ui.kan.LKanDetailViewModel viewModel, CommentBean comment) {
        this.comment = comment;
        name.set(comment.getNickname());
        String reply = comment.getPid() > 0 && comment.getReply_nickname() != null ? "回复 " + comment.getReply_nickname() + "：" : "";
        text.set(reply + comment.getContent());
        replyCommand = new BindingCommand<>(() -> viewModel.getReplyEvent().setValue(comment));
    }

    public CommentBean getComment() {
        return comment;
    }
}
