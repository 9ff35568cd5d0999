package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The e-pengesahan request endpoints: the vehicle (by its plate) a paid bill pays for, and the
 * request saved with its photos (written under target/standin-uploads) in the table pengesahan,
 * waiting for an officer.
 */
class Pengesahan {
    private static final String API = "http://vehicle-api.example:94/api/sakpole/epengesahan/";
    private static final Path UPLOADS = Paths.get("target/standin-uploads/pengesahan");

    static void register() {
        StandInServer.on(API + "check_code_billing_for_pengesahan", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
            Map<String, Object> refusal = refusal(bill);
            if (refusal != null) {
                return refusal;
            }
            Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", bill.get("kd_wil"),
                    "kd_angka", bill.get("kd_angka"), "kd_seri", bill.get("kd_seri"));
            return StandInServer.obj("Status", "000", "Msg", "OK",
                    "no_polisi", vehicle.get("kd_wil") + " " + vehicle.get("kd_angka") + " " + vehicle.get("kd_seri"),
                    "nama_pemilik", vehicle.get("owner"), "nm_merk", vehicle.get("brand"), "nm_tipe", vehicle.get("type"),
                    "warna_kbm", vehicle.get("color"), "th_buat", vehicle.get("year"),
                    "no_rangka", vehicle.get("chassis"), "no_mesin", vehicle.get("engine"));
        });
        StandInServer.on(API + "saved_request_pengesahan", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
            Map<String, Object> refusal = refusal(bill);
            if (refusal != null) {
                return refusal;
            }
            if (req.files.isEmpty()) {
                return StandInServer.obj("Status", "004", "Msg", "Foto belum dilampirkan");
            }
            Files.createDirectories(UPLOADS);
            List<String> files = new ArrayList<>();
            for (Map.Entry<String, byte[]> photo : req.files.entrySet()) {
                Path file = UPLOADS.resolve(bill.get("code") + "_" + photo.getKey());
                Files.write(file, photo.getValue());
                files.add(file.toString());
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("code", bill.get("code"));
            row.put("requested_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            row.put("status", "9");
            row.put("files", String.join(",", files));
            row.put("regID", req.p("regID"));
            StandInServer.data.add("pengesahan", row);
            return StandInServer.obj("Status", "000", "Msg", "Permohonan e-Pengesahan disimpan");
        });
    }

    /** The error answer for a code that can't be asked for (unknown, unpaid, already asked), or null. */
    private static Map<String, Object> refusal(Map<String, String> bill) {
        if (bill == null) {
            return StandInServer.obj("Status", "001", "Msg", "Kode billing tidak ditemukan");
        }
        if (!"1".equals(bill.get("paid"))) {
            return StandInServer.obj("Status", "002", "Msg", "Kode billing " + bill.get("code") + " belum dibayar");
        }
        if (StandInServer.data.find("pengesahan", "code", bill.get("code")) != null) {
            return StandInServer.obj("Status", "003", "Msg", "Permohonan e-Pengesahan untuk kode billing ini sudah diajukan");
        }
        return null;
    }
}
