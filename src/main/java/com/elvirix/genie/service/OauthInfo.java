package com.elvirix.genie.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import unnamed.SerializableMarker;

/**
 * OAuth access token information, mapped from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthInfo implements Serializable {

  /**
   * Snake_case public fields bind directly to the standard OAuth token response keys.
   */
  public String access_token;
  public String token_type;
  public String refresh_token;
  /**
   * getExpiresIn returns the separate expiresIn field, not this value.
   */
  public Long expires_in;

  /**
   * Kept out of JSON mapping.
   */
  @JsonIgnore
  private String additionalInformation;
  private String value;
  private String tokenType;
  private Boolean expired;
  private Long expiration;
  private Long expiresIn;
  private SerializableMarker refreshToken;
  @JsonIgnore
  private String scope;

  @JsonIgnore
  public String getScope() {
    return scope;
  }

  @JsonIgnore
  public void setScope(String scope) {
    this.scope = scope;
  }


  public SerializableMarker getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(SerializableMarker refreshToken) {
    this.refreshToken = refreshToken;
  }

  public String getTokenType() {
    return tokenType;
  }

  public void setTokenType(String tokenType) {
    this.tokenType = tokenType;
  }

  public Long getExpiration() {
    return expiration;
  }

  public void setExpiration(Long expiration) {
    this.expiration = expiration;
  }

  public String getValue() {
    // Falls back to access_token, so a token read from a standard JSON response still yields its
    // value.
    return (value == null ? access_token : value);
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Boolean getExpired() {
    return expired;
  }

  public void setExpired(Boolean expired) {
    this.expired = expired;
  }

  public Long getExpiresIn() {
    return expiresIn;
  }

  public void setExpiresIn(Long expiresIn) {
    this.expiresIn = expiresIn;
  }

  public String getAdditionalInformation() {
    return additionalInformation;
  }

  public void setAdditionalInformation(String additionalInformation) {
    this.additionalInformation = additionalInformation;
  }
}
