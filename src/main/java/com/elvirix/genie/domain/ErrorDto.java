/*
 * The error code and message carried in the error field of fetch responses.
 */
package com.elvirix.genie.domain;

public class ErrorDto {
    public Integer code;
    public String message;
}
