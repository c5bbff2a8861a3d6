/*
 * Pairs a service request type id with its display name. Gson maps them from request_type_id and
 * request_type_name, and they can also be built directly with both values.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceRequestCategory {
    @SerializedName("request_type_id")
    @Expose
    private Integer requestTypeId;
    @SerializedName("request_type_name")
    @Expose
    private String requestTypeName;

    /**
     * Sets both fields at once; either may be null, since they are a wrapper type and a string.
     */
    public ServiceRequestCategory(Integer requestTypeId, String requestTypeName) {
        this.requestTypeId = requestTypeId;
        this.requestTypeName = requestTypeName;
    }

    public Integer getRequestTypeId() {
        return requestTypeId;
    }

    public String getRequestTypeName() {
        return requestTypeName;
    }

    public void setRequestTypeId(Integer requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    public void setRequestTypeName(String requestTypeName) {
        this.requestTypeName = requestTypeName;
    }

}
