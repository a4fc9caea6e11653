/*
 * Read-only record of one comment: its id, the author's id and nickname, the text, the nickname
 * being answered and the creation time as an unparsed string. There are no setters; unset ints
 * read 0 and unset strings read null.
 */
package com.welnetra.common.data.entry.kan;

/** A comment on a video; pid is the comment it answers (0 for none). */
public class CommentBean {
    private int id;
    private int user_id;
    private String nickname;
    private String content;
    private int pid;
    private String reply_nickname;
    private String create_time;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getPid() {
        return pid;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }
}
