/*
 * Bundles the values for a login or sign-up call. Each constructor fills a different subset: email
 * and password; email alone; names with email and password; or a profile with providerName and
 * providerKey. Every field a constructor does not set stays null.
 */
package com.bellelio.mia.model.pojo;

public class LoginRequestParams {


    private String firstName;
    private String lastName;
    private String profileImage;
    private String email;
    private String providerName;
    private String providerKey;
    private String password;

    public LoginRequestParams(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public LoginRequestParams(String email) {
        this.email = email;
    }

    public LoginRequestParams(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;

        this.password = password;
    }


    public LoginRequestParams(String firstName, String lastName, String profileImage, String email, String providerName, String providerKey) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.profileImage = profileImage;
        this.email = email;
        this.providerName = providerName;
        this.providerKey = providerKey;
    }

    /**
     * email is the only field with a getter. The other fields can be set only through the
     * constructors.
     */
    public String getEmail() {
        return email;
    }
}
