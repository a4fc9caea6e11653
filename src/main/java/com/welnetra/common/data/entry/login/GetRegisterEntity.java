/*
 * Read-only registration result with the same five fields and getters as GetIntoEntity: int user
 * id, account, nickname, head image and token. Unset strings read null.
 */
package com.welnetra.common.data.entry.login;

/** The account just registered. */
public class GetRegisterEntity {
    private int user_id;
    private String account;
    private String nickname;
    private String head_img;
    private String token;

    public int getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getToken() {
        return token;
    }
}
