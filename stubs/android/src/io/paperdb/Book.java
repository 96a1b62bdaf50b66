// Stand-in for PaperDB's Book (see Paper): each key is a JSON file holding the value's class and
// its Gson form, so read() gives back an object of the type that was written.
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Book {
    private final File folder;
    private final Gson gson = new Gson();

    Book(File folder) {
        this.folder = folder;
    }

    private File file(String key) {
        return new File(folder, key + ".json");
    }

    public synchronized <T> Book write(String key, T value) {
        // PaperDB throws PaperDbException for a null value; this stub throws
        // IllegalArgumentException.
        if (value == null) throw new IllegalArgumentException("Paper doesn't save null values");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", value.getClass().getName());
        entry.add("value", gson.toJsonTree(value));
        try {
            folder.mkdirs();
            Files.write(file(key).toPath(), gson.toJson(entry).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new PaperDbException("Couldn't save " + key, e);
        }
        return this;
    }

    public synchronized <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = file(key);
        if (!file.exists()) return defaultValue;
        try {
            JsonObject entry = JsonParser.parseString(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the raw class is kept, so Gson rebuilds generic contents, such as list
            // elements, as its own maps; PaperDB restores their written types.
            return (T) gson.fromJson(entry.get("value"), Class.forName(entry.get("type").getAsString()));
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new PaperDbException("Couldn't read " + key, e);
        }
    }

    public synchronized boolean contains(String key) {
        return file(key).exists();
    }

    public synchronized void delete(String key) {
        file(key).delete();
    }

    public static final class PaperDbException extends RuntimeException {
        PaperDbException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
