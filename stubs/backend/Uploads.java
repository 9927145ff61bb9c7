package backend;

import java.util.HashMap;
import java.util.Map;

/** Files uploaded while the server runs (avatars, photos), kept in memory and served under /files/uploads/…. */
final class Uploads {

    private final Map<String, Req.Part> files = new HashMap<>();
    private int count;

    /** Stores the part and returns its file reference, e.g. "uploads/avatar/3.jpg". */
    String put(String folder, Req.Part part) {
        String name = part.fileName == null ? "" : part.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot).toLowerCase() : ".jpg";
        String ref = "uploads/" + folder + "/" + (++count) + ext;
        files.put(ref, part);
        return ref;
    }

    Req.Part get(String ref) {
        return files.get(ref);
    }

    /** The first non-empty file part of the request, or null. */
    static Req.Part first(Req r, String preferred) {
        Req.Part p = r.files.get(preferred);
        if (p != null && p.bytes.length > 0) {
            return p;
        }
        for (Req.Part q : r.files.values()) {
            if (q.bytes.length > 0) {
                return q;
            }
        }
        return null;
    }
}
