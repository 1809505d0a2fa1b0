/*
 * Stand-in for com.uservoice.uservoicesdk.Config of the UserVoice Android SDK, which is not served
 * here: only the members UserVoiceHelper calls. Keeps the settings UserVoice's launch* calls use.
 */
package com.uservoice.uservoicesdk;

/** UserVoice settings: the site, the identified user and the forum (kept as the SDK keeps them). */
public class Config {

    private final String site;
    private String email;
    private String name;
    private String guid;
    private boolean showForum = true;
    private int forumId;

    public Config(String site) {
        this.site = site;
    }

    public void identifyUser(String email, String name, String guid) {
        this.email = email;
        this.name = name;
        this.guid = guid;
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    /** The site as an https URL without a trailing slash. */
    String getSiteUrl() {
        String url = site.contains("://") ? site : "https://" + site;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    String getEmail() {
        return email;
    }

    int getForumId() {
        return forumId;
    }
}
