package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Password recovery request: the e-mail step, then the code check, then the reset with the new
 * password.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserRecoverDto {

    public String email;

    public String locale;

    public String requestId;

    public String verifyCode;

    public String password;
}
