/*
 * Gson envelope for replies whose "result" is a boolean, next to the usual message and status. All
 * three fields are boxed, so a key missing from the JSON reads back as null.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseStringResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Because this is a boxed Boolean, a missing result is null, and using it directly in a
     * condition throws on unboxing.
     */
    @SerializedName("result")
    @Expose
    private Boolean result;

    public BaseStringResponse(){
    }

    public String getMessage(){
        return message;
    }

    public Boolean getResult(){
        return result;
    }

    public Integer getStatus(){
        return status;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public void setResult(Boolean result){
        this.result = result;
    }

    public void setStatus(Integer status){
        this.status = status;
    }
}
