/*
 * Holds the values of one new service request. The constructor fills all of them at once from the
 * form, the chosen category's type id and the app's channel id. No field has a getter or setter.
 */
package com.bellelio.mia.model.pojo;

/**
 * Request body of a new service request; its camelCase keys match those of ServiceRequestResult.
 */
public class PostServiceRequest {

    private Integer businessRequestTypeId;
    private Integer channelId;
    private String requestorName;
    private String email;
    private String phoneNumber;
    private String requestDescription;

    public PostServiceRequest(Integer businessRequestTypeId, Integer channelId, String requestorName,
            String email, String phoneNumber, String requestDescription) {
        this.businessRequestTypeId = businessRequestTypeId;
        this.channelId = channelId;
        this.requestorName = requestorName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.requestDescription = requestDescription;
    }
}
