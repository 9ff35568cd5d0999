package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The e-pengesahan endpoints. Asking: the vehicle (by its plate) a paid bill pays for, and the
 * request saved with its photos (written under target/standin-uploads) in the table pengesahan,
 * waiting for an officer. Checking: a request's status, and an approved request's proof data
 * (vehicle, officers, approval slots, yearly eSKPD items) from the tables bill, vehicle, bill_year
 * and official. A request is found by its billing code, or by its vehicle's plate and NIK.
 */
class Pengesahan {
    private static final String API = "http://vehicle-api.example:94/api/sakpole/epengesahan/";
    private static final Data data = StandInServer.data;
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
        StandInServer.on(API + "req_check_status_permohonan", req -> {
            Map<String, String> request = find(req);
            if (request == null) {
                return StandInServer.obj("Status", "c999999", "Msg", "Data permohonan e-Pengesahan tidak ditemukan");
            }
            Map<String, String> bill = bill(request);
            Map<String, String> car = vehicle(bill);
            String status = v(request, "status").isEmpty() ? "9" : v(request, "status");
            String[] confirmed = (v(request, "confirmed_at") + " ").split(" ", 2);
            return StandInServer.obj("Status", "000", "Msg", "OK",
                    "cek_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")),
                    "kode_billing", v(request, "code"), "no_polisi", plate(bill), "nama_pemilik", v(car, "owner"),
                    "nm_merk", v(car, "brand"), "nm_tipe", v(car, "type"), "warna_kbm", v(car, "color"),
                    "tgl_bayar", v(bill, "paid_at"), "JenisBayar", v(bill, "channel"), "nama_bank", v(bill, "bank"),
                    "kodebayar", v(bill, "reff"), "tgl_permohonan", v(request, "requested_at"), "sts_sah", status,
                    "ket_status", status.equals("1") ? "DISAHKAN" : status.equals("0") ? "DITOLAK" : "MENUNGGU VERIFIKASI",
                    "warna_text", status.equals("1") ? "#2E7D32" : status.equals("0") ? "#C62828" : "#EF6C00",
                    "tgl_konfirmasi", confirmed[0], "jam_konfirmasi", confirmed[1].trim(), "unit_petugas", v(request, "unit"),
                    "nama_petugas", v(request, "officer"), "nrp_petugas", v(request, "nrp"),
                    "alasan_tolak", v(request, "reason"), "saran", v(request, "advice"));
        });
        StandInServer.on(API + "req_check_unduk_bukti_e_sah", req -> {
            Map<String, String> request = find(req);
            if (request == null || !v(request, "status").equals("1")) {
                return StandInServer.obj("Status", "c999999", "Msg", "Bukti e-Pengesahan tidak ditemukan");
            }
            Map<String, String> bill = bill(request);
            Map<String, String> car = vehicle(bill);
            String code = v(request, "code");
            List<Object> items = new ArrayList<>();
            String due = "";
            for (Map<String, String> year : rows("bill_year")) {
                if (v(year, "code").equals(code)) {
                    long pkb = n(year, "pkb"), pkbFine = n(year, "pkb_fine"), jr = n(year, "jr"), jrFine = n(year, "jr_fine");
                    items.add(StandInServer.obj("th_pajak", v(year, "year"), "bayar_pkb_pokok", rp(pkb), "bayar_pkb_denda", rp(pkbFine),
                            "tot_pkb", rp(pkb + pkbFine), "bayar_jr_pokok", rp(jr), "bayar_jr_denda", rp(jrFine), "tot_swdkllj", rp(jr + jrFine),
                            "tot_pokok", rp(pkb + jr), "tot_denda", rp(pkbFine + jrFine), "total", rp(pkb + pkbFine + jr + jrFine),
                            "tgl_akhir_masa_pajak", v(year, "until")));
                    due = v(year, "until");
                }
            }
            Map<String, Object> notice = StandInServer.obj("Status", "000", "Msg", "OK", "no_vakuasi", "ESAH." + code,
                    "kode_billing", code, "enckodebilling", encode(code), "encqrcode", encode(code + "|" + plate(bill) + "|" + due),
                    "no_polisi", plate(bill), "nama_pemilik", v(car, "owner"), "alamat1", v(car, "alamat1"),
                    "alamat2", v(car, "alamat2"), "nm_merk", v(car, "brand"), "nm_tipe", v(car, "type"),
                    "warna_kbm", v(car, "color"), "nm_jenis", v(car, "jenis"), "bahan_bakar", v(car, "bbm"),
                    "warna_tnkb", v(car, "warna_tnkb"), "th_buat", v(car, "year"), "cylinder", v(car, "cc"),
                    "no_rangka", v(car, "chassis"), "no_mesin", v(car, "engine"), "no_bpkb", v(car, "nobpkb"),
                    "id_lokasi", v(car, "location"), "kp", v(car, "ownership"), "tgl_penetapan", v(bill, "issued"),
                    "tgl_bayar", v(bill, "paid_at"), "sah_pada", v(request, "confirmed_at"), "nm_petugas", v(request, "officer"),
                    "nrp_petugas", v(request, "nrp"), "unit_petugas", v(request, "unit"), "nm_korektor", v(request, "officer"),
                    "tgl_jatuh_tempo", due, "items_e_skpd", items);
            // The STNK's four yearly slots: the vehicle's approvals up to this one, in order.
            int slot = 0;
            for (Map<String, String> other : rows("pengesahan")) {
                if (slot < 4 && v(other, "status").equals("1") && plate(bill(other)).equals(plate(bill))) {
                    slot++;
                    notice.put("sah_" + slot, "e-SAH " + v(other, "code") + " " + v(other, "confirmed_at"));
                    notice.put("th_sah_" + slot, v(other, "confirmed_at").replaceAll("-.*", ""));
                }
                if (other == request) {
                    break;
                }
            }
            for (slot++; slot <= 4; slot++) {
                notice.put("sah_" + slot, "");
                notice.put("th_sah_" + slot, "");
            }
            for (Map<String, String> official : rows("official")) {
                String n = "_00" + v(official, "n");
                notice.put("nama_pejabat" + n, v(official, "name"));
                notice.put("pangkat_pejabat" + n, v(official, "rank"));
                notice.put("identitas_pejabat" + n, v(official, "id"));
                notice.put("baris_1" + n, v(official, "line1"));
                notice.put("baris_2" + n, v(official, "line2"));
            }
            return notice;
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

    /** The latest request whose billing code (other_filter 0) or vehicle's plate and NIK (1) match. */
    private static Map<String, String> find(StandInServer.Req req) {
        String plate = (req.p("na") + " " + req.p("nb") + " " + req.p("nc")).trim().toUpperCase();
        List<Map<String, String>> requests = rows("pengesahan");
        for (int i = requests.size() - 1; i >= 0; i--) {
            Map<String, String> request = requests.get(i);
            Map<String, String> bill = bill(request);
            if (req.p("other_filter").equals("1")
                    ? plate(bill).equals(plate) && v(vehicle(bill), "nik").equals(req.p("nik"))
                    : v(request, "code").equals(req.p("code"))) {
                return request;
            }
        }
        return null;
    }

    private static List<Map<String, String>> rows(String table) {
        synchronized (data) {
            return new ArrayList<>(data.rows(table));
        }
    }

    private static Map<String, String> bill(Map<String, String> request) {
        return data.find("bill", "code", v(request, "code"));
    }

    private static String v(Map<String, String> row, String field) {
        return row == null || row.get(field) == null ? "" : row.get(field);
    }

    private static long n(Map<String, String> row, String field) {
        return v(row, field).isEmpty() ? 0 : Long.parseLong(v(row, field));
    }

    private static Map<String, String> vehicle(Map<String, String> bill) {
        return data.find("vehicle", "kd_wil", v(bill, "kd_wil"), "kd_angka", v(bill, "kd_angka"), "kd_seri", v(bill, "kd_seri"));
    }

    /** The bill's vehicle plate as the app shows it, e.g. "H 1357 KA". */
    private static String plate(Map<String, String> bill) {
        return (v(bill, "kd_wil") + " " + v(bill, "kd_angka") + " " + v(bill, "kd_seri")).trim().toUpperCase();
    }

    private static String rp(long amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
