/*
 * Immutable snapshot of one signed-in account, as built by AccountUtils. It holds the login type,
 * email, display name, photo and OAuth tokens.
 */
package unnamed;

import com.elvirix.genie.service.OauthInfo;

class AccountData {

    final String emailKey;
    final String originalUserPhoto;
    final String email;
    final String displayName;
    final OauthInfo oauthInfo;
    final int accountType;

    AccountData(int accountType, String accountEmail, String displayName, String photo, OauthInfo oauthInfo) {
        this.accountType = accountType;
        this.email = accountEmail;
        // Derived once here from the email by AppUtils.sha1Hex, so it stays paired with the email
        // it was built from.
        this.emailKey = AppUtils.sha1Hex(accountEmail);
        this.displayName = displayName;
        this.oauthInfo = oauthInfo;
        this.originalUserPhoto = photo;
    }

}
