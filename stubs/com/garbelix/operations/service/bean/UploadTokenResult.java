// Stand-in for the storage service's upload token answer: the token that the uploads carry.
package com.garbelix.operations.service.bean;

public class UploadTokenResult {
    private final String token;

    public UploadTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
