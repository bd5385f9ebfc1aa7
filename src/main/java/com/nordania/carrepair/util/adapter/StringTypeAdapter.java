/*
 * Gson adapter for strings that reads a JSON null as an empty string, so deserialized String
 * fields come out as "" rather than null. When writing, a null value still produces a JSON null,
 * so a round trip does not preserve null.
 */
package com.nordania.carrepair.util.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader reader) throws IOException {
        return readString(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeString(writer, (String)value);
    }

    public String readString(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        // Non-null tokens go through nextString, which also accepts a JSON number and returns its
        // text; other token types such as booleans make it throw.
        return reader.nextString();
    }
    public void writeString(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}
