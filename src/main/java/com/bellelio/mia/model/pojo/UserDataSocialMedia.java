package com.bellelio.mia.model.pojo;

/**
 * The "result" of a social-media log-in: the same JSON fields as UserData, which RegisterActivity
 * copies into a new UserData.
 */
public class UserDataSocialMedia extends UserData {
}
