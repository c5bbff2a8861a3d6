package com.bellelio.mia.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.Result;

import java.lang.reflect.Type;

/**
 * Accepts the "result" field either as a JSON array of Result or as a single Result object.
 */
public class BaseResponseDeserializer implements JsonDeserializer<BaseResponse> {
    @Override
    public BaseResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject dataObject = jsonElement.getAsJsonObject();
        JsonElement body = dataObject.get("result");
        if (body.isJsonArray()) {
            return new BaseResponse((Result[])context.deserialize(body.getAsJsonArray(), Result[].class));
        } else if (body.isJsonObject()) {
            return new BaseResponse((Result) context.deserialize(body.getAsJsonObject(), Result.class));
        } else {
            // Thrown when "result" is a primitive or a JSON null.
            throw new JsonParseException("Unsupported type of monument element");
        }

    }
}
