package unnamed;

import java.io.Serializable;

/**
 * Serializable chat row. UserChatCache.markPendingSend sets dirty together with sentTime,
 * markSynced and removeChat clear it, and findDirty returns chats that have it set.
 */
public class UserChat implements Serializable {

    private Long chatId;
    private Long talkerUserId;
    /**
     * findMatching compares this with the timestamp of the incoming dto.
     */
    private Long timestamp;
    private Long receiverId;
    private String content;
    private String avatarUrl;
    private String thumbnailUrl;
    private boolean dirty;
    /**
     * A null sentTime sorts after all others in UserChatCache.listAllOrdered. findMatching
     * compares this with the sentTime of the dto.
     */
    private Long sentTime;
    /**
     * Stored flag only; no query in UserChatCache filters on it.
     */
    private boolean deleted;

    public UserChat() {
    }

    public UserChat(Long chatId, Long talkerUserId, Long timestamp, Long receiverId, String content, String avatarUrl, String thumbnailUrl, boolean dirty, Long sentTime, boolean deleted) {
        this.chatId = chatId;
        this.talkerUserId = talkerUserId;
        this.timestamp = timestamp;
        this.receiverId = receiverId;
        this.content = content;
        this.avatarUrl = avatarUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.dirty = dirty;
        this.sentTime = sentTime;
        this.deleted = deleted;
    }

    public Long getChatId() {
        return chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public Long getTalkerUserId() {
        return talkerUserId;
    }

    public void setTalkerUserId(Long talkerUserId) {
        this.talkerUserId = talkerUserId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
