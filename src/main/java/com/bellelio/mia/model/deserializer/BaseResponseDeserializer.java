/*
 * Gson deserializer for BaseResponse that accepts the "result" field either as a JSON array or as
 * a single object. That field becomes a Result array or one Result and is passed to BaseResponse's
 * Result varargs constructor. withFields then copies the status, message and paging fields from
 * the same top-level object. Any other shape of "result", such as a primitive or a JSON null,
 * raises JsonParseException.
 */
package com.bellelio.mia.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.Result;

import java.lang.reflect.Type;

public class BaseResponseDeserializer implements JsonDeserializer<BaseResponse> {
    @Override
    public BaseResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject dataObject = jsonElement.getAsJsonObject();
        JsonElement body = dataObject.get("result");
        if (body.isJsonArray()) {
            // A Result[] and a single Result both fit the varargs parameter, so the same
            // constructor serves both branches.
            return withFields(new BaseResponse((Result[])context.deserialize(body.getAsJsonArray(), Result[].class)), dataObject, context);
        } else if (body.isJsonObject()) {
            return withFields(new BaseResponse((Result) context.deserialize(body.getAsJsonObject(), Result.class)), dataObject, context);
        } else {
            throw new JsonParseException("Unsupported type of monument element");
        }

    }

    /**
     * Status, message and the paging fields stand beside "result" under the names BaseResponse
     * gives them.
     */
    private static BaseResponse withFields(BaseResponse response, JsonObject dataObject, JsonDeserializationContext context) {
        // A key that is absent gives a null element from get, which the context deserializes to
        // null, so those fields stay null.
        response.setStatus(context.deserialize(dataObject.get("status"), Integer.class));
        response.setMessage(context.deserialize(dataObject.get("message"), String.class));
        response.setTotalRecords(context.deserialize(dataObject.get("total_records"), Integer.class));
        response.setCurrentPage(context.deserialize(dataObject.get("current_page"), Integer.class));
        response.setPageSize(context.deserialize(dataObject.get("page_size"), Integer.class));
        response.setNextPage(context.deserialize(dataObject.get("next_page"), Integer.class));
        return response;
    }
}
