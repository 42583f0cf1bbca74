/*
 * Push message payload, with a Gson deserializer that fully reads only system messages (type 31)
 * and keeps just the title for any other type.
 */
package com.evnonix.family.push;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

public class Message implements Serializable {

    public static final int SYSTEM_MESSAGE = 31;
    public long id;
    public int type;
    public String target;
    public String title;
    public String channel;

    /**
     * The JSON must contain "type", and also "title" for non-system types. A missing member makes
     * get() return null, and the next call on it throws.
     */
    public static class MessageDeserializer implements JsonDeserializer<Message> {
        @Override
        public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Message message = null;
            int type = json.getAsJsonObject().get("type").getAsInt();
            switch (type) {
                case Message.SYSTEM_MESSAGE:
                    message = context.deserialize(json, Message.class);
                    break;
                // Non-system messages keep type 0, id 0 and a null target, so PushNavigator opens
                // nothing for them.
                default:
                    message = new Message();
                    message.title = json.getAsJsonObject().get("title").getAsString();
                    break;
            }
            return message;
        }
    }
}
