/*
 * Gson target for the program details reply: status and message sit beside the program. The field
 * that the JSON key "result" fills is reached through the getter and setter named programDetails.
 * The setters let code build or change a response by hand, and a reply without "result" leaves
 * getProgramDetails null.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the response envelope of one program's details. Its "result" object is mapped onto
 * Program.
 */
public class ProgramDetailsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Program program;

    public String getMessage() {
        return message;
    }

    public Program getProgramDetails() {
        return program;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProgramDetails(Program program) {
        this.program = program;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
