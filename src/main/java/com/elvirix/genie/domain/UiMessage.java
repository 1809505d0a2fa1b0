/*
 * Wraps an API result as a return code plus a list of data items, written without nulls. Negative
 * codes mark failures and zero or above marks success. create and fail build the same object,
 * success uses code 0, and the list starts empty so callers can add to it at once.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.LinkedList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UiMessage<T> {

    /**
     * User failures take -1 through -5 and general ones -500 and -501; isSuccess depends on every
     * failure code being negative.
     */
    public static final int RETURNCODE_USER_NOT_SIGNIN = -1;
    public static final int RETURNCODE_USER_SIGNUP_ERR_DATA_NOT_CORRECT = -2;
    public static final int RETURNCODE_USER_SIGNUP_ERR_DUPLICATED_USER = -3;
    public static final int RETURNCODE_USER_NOT_FOUND = -4;

    public static final int RETURNCODE_USER_FB_ERR_TOKEN_INVALID = -5;

    public static final int RETURNCODE_COMMON_INTERNAL_ERROR = -500;
    public static final int RETURNCODE_COMMON_DATA_NOT_FOUND = -501;

    /**
     * <ul>
     * <li>{@link UiMessage#RETURNCODE_USER_NOT_SIGNIN}</li>
     * <li>{@link UiMessage#RETURNCODE_USER_SIGNUP_ERR_DATA_NOT_CORRECT}</li>
     * <li>{@link UiMessage#RETURNCODE_USER_SIGNUP_ERR_DUPLICATED_USER}</li>
     * <li>{@link UiMessage#RETURNCODE_USER_NOT_FOUND}</li>
     * <li>{@link UiMessage#RETURNCODE_USER_FB_ERR_TOKEN_INVALID}</li>
     * <li>{@link UiMessage#RETURNCODE_COMMON_INTERNAL_ERROR}</li>
     * <li>{@link UiMessage#RETURNCODE_COMMON_DATA_NOT_FOUND}</li>
     * </ul>
     */
    public Integer returnCode;

    /**
     * Starts as an empty LinkedList, but setDataList replaces it with whatever list is passed,
     * including null.
     */
    public List<T> dataList = new LinkedList<>();

    public UiMessage() {
    }

    public UiMessage(Integer returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Unboxes returnCode, so a message built with the no-argument constructor, whose code is null,
     * throws NullPointerException here; JsonIgnore keeps this out of the JSON.
     */
    @JsonIgnore
    public boolean isSuccess() {
        return returnCode >= 0;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * The static factories return the raw type, so assigning the result to a parameterized
     * UiMessage is an unchecked conversion.
     */
    @JsonIgnore
    public static UiMessage create(Integer returnCode) {
        return new UiMessage(returnCode);
    }

    @JsonIgnore
    public static UiMessage fail(Integer returnCode) {
        return new UiMessage(returnCode);
    }

    @JsonIgnore
    public static UiMessage success() {
        return new UiMessage(0);
    }

}
