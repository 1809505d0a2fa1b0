/*
 * Holds one chat message: server send time, talker ids, sender name and avatar, text, a local
 * timestamp, and read and dirty flags. UserChatCache saves it, pairs server copies with it, lists
 * all messages by send time and collects the ones still waiting to go out.
 */
package unnamed;

import java.io.Serializable;

/**
 * Serializable chat row. UserChatCache.markPendingSend sets dirty together with timestamp,
 * markSynced and removeChat clear it, and findDirty returns chats that have it set.
 */
public class UserChat implements Serializable {

    private Long id;
    /**
     * findMatching pairs a server copy with a local row when their sentTime values are equal, so
     * this value identifies a delivered message.
     */
    private Long sentTime;
    /**
     * findMatching takes a dirty row by its timestamp only while this is null.
     */
    private Long talkerUserId;
    private Long talkerExpertId;
    private String name;
    private String avatar;
    private String content;
    private boolean dirty;
    /**
     * Set to the current milliseconds by markPendingSend. findMatching compares it with the server
     * copy's timestamp to pair a message that has no sentTime yet.
     */
    private Long timestamp;
    private boolean read;

    public UserChat() {
    }

    /**
     * Takes every field in declaration order. The parameters are positional, so adjacent ones of
     * the same type, such as talkerUserId and talkerExpertId, swap silently if passed in the wrong
     * order.
     */
    public UserChat(Long id, Long sentTime, Long talkerUserId, Long talkerExpertId, String name, String avatar, String content, boolean dirty, Long timestamp, boolean read) {
        this.id = id;
        this.sentTime = sentTime;
        this.talkerUserId = talkerUserId;
        this.talkerExpertId = talkerExpertId;
        this.name = name;
        this.avatar = avatar;
        this.content = content;
        this.dirty = dirty;
        this.timestamp = timestamp;
        this.read = read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public Long getTalkerUserId() {
        return talkerUserId;
    }

    public void setTalkerUserId(Long talkerUserId) {
        this.talkerUserId = talkerUserId;
    }

    public Long getTalkerExpertId() {
        return talkerExpertId;
    }

    public void setTalkerExpertId(Long talkerExpertId) {
        this.talkerExpertId = talkerExpertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
