// Stand-in (stubs/) for the QuPai SDK's JSONSupport: reads and writes the SDK's JSON (project
// files and render contents), here through Gson.
package com.duanqu.qupai.json;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Maps objects to and from JSON with Gson; reading a file turns a null result or parse failure
 * into IOException, reading a string does not.
 */
public class JSONSupport {
    private final Gson gson = new Gson();

    public <T> T readValue(File file, Class<T> type) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            T value = gson.fromJson(reader, type);
            if (value == null) {
                throw new IOException("empty JSON file " + file);
            }
            return value;
        } catch (RuntimeException e) {
            throw new IOException("bad JSON in " + file, e);
        }
    }

    public void writeValue(File file, Object value) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(value, writer);
        }
    }

    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String writeValueAsString(Object value) {
        return gson.toJson(value);
    }
}
