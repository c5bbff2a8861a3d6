package com.bellelio.mia.model.pojo;

/**
 * Request body for changing the signed-in user's password.
 */
public class ChangePasswordParams {

    private String oldPassword;
    private String newPassword;

    /**
     * Stores both values as given. Nothing here checks or trims them.
     */
    public ChangePasswordParams(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
