package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One expert-advice chat message. timestamp is the client's creation time, which matches the
 * server's echo to the local copy; sentTime is the server's time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserChatDto {

    public Long sentTime;

    public Long talkerUserId;

    public Long talkerExpertId;

    public Long timestamp;

    public String name;

    public String avatar;

    public String content;

    @Override
    public String toString() {
        return "UserChatDto{sentTime=" + sentTime + ", talkerUserId=" + talkerUserId + ", talkerExpertId="
                + talkerExpertId + ", timestamp=" + timestamp + ", name=" + name + ", content=" + content + "}";
    }
}
