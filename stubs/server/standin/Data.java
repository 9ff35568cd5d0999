package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: named tables of rows. In the file each line is one row, the table
 * name first, then tab-separated name=value fields; '#' starts a comment line. Rows added while the
 * server runs (new bills, survey answers) live in memory.
 */
public class Data {
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    static Data load(Path file) {
        Data data = new Data();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < fields.length; i++) {
                    int eq = fields[i].indexOf('=');
                    row.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
                }
                data.add(fields[0], row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data;
    }

    public synchronized List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public synchronized void add(String table, Map<String, String> row) {
        rows(table).add(row);
    }

    /** The first row of the table whose fields equal the given name, value pairs (ignoring case), or null. */
    public synchronized Map<String, String> find(String table, String... pairs) {
        for (Map<String, String> row : rows(table)) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                match &= pairs[i + 1] != null && pairs[i + 1].trim().equalsIgnoreCase(row.get(pairs[i]));
            }
            if (match) {
                return row;
            }
        }
        return null;
    }
}
