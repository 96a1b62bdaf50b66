// Stand-in for PaperDB (io.paperdb), which the registry doesn't serve: a small key-value store
// kept as one JSON file a key under the app's files folder (see Book).
package io.paperdb;

import android.content.Context;
import java.io.File;

public final class Paper {
    private static File root;

    private Paper() {}

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        return book("io.paperdb");
    }

    public static Book book(String name) {
        if (root == null) throw new IllegalStateException("Paper.init(context) was not called");
        return new Book(new File(root, name));
    }
}
