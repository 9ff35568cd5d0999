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
 * server runs (new bills, survey answers) live in memory. The lookups the areas share over the
 * tables vehicle, bill and channel are here too.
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

    /** The vehicle with this plate (region letters, number, series letters), or null. */
    public Map<String, String> vehicle(String kdWil, String kdAngka, String kdSeri) {
        return find("vehicle", "kd_wil", kdWil, "kd_angka", kdAngka, "kd_seri", kdSeri);
    }

    /** The vehicle whose plate a row (a bill) names, or null. */
    public Map<String, String> vehicle(Map<String, String> row) {
        return vehicle(row.get("kd_wil"), row.get("kd_angka"), row.get("kd_seri"));
    }

    /** The newest bill of the vehicle's plate that is not cancelled (rows are added in time order), or null. */
    public synchronized Map<String, String> lastBill(Map<String, String> vehicle) {
        Map<String, String> last = null;
        for (Map<String, String> bill : rows("bill")) {
            if (plate(bill).equalsIgnoreCase(plate(vehicle)) && !"1".equals(bill.get("canceled"))) {
                last = bill;
            }
        }
        return last;
    }

    /** The payment channel a bill was made for; a bill that names none was made for Bank Jateng's multi payment. */
    public Map<String, String> channel(Map<String, String> bill) {
        return find("channel", "bank", bill.getOrDefault("bank_code", "005"), "subbank", bill.getOrDefault("subbank_code", "999"),
                "va", bill.getOrDefault("va", "0"));
    }

    /** A row's plate as the app shows it, e.g. "H 1357 KA". */
    public static String plate(Map<String, String> row) {
        return (row.getOrDefault("kd_wil", "") + " " + row.getOrDefault("kd_angka", "") + " " + row.getOrDefault("kd_seri", "")).trim();
    }
}
