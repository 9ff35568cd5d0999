package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The vehicle API's e-pengesahan answers: a request's status, and an approved request's proof data
 * (vehicle, officers, approval slots, yearly eSKPD items), from the tables pengesahan, bill,
 * bill_year and official. A request is found by its billing code, or by its bill's plate and NIK.
 */
class Pengesahan {
    private static final String API = "http://vehicle-api.example:94/api/sakpole/epengesahan/";
    private static final Data data = StandInServer.data;

    static void register() {
        StandInServer.on(API + "req_check_status_permohonan", req -> {
            Map<String, String> request = find(req);
            if (request == null) {
                return StandInServer.obj("Status", "c999999", "Msg", "Data permohonan e-Pengesahan tidak ditemukan");
            }
            Map<String, String> bill = bill(request);
            String status = v(request, "status").isEmpty() ? "9" : v(request, "status");
            String[] confirmed = (v(request, "confirmed_at") + " ").split(" ", 2);
            return StandInServer.obj("Status", "000", "Msg", "OK",
                    "cek_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")),
                    "kode_billing", v(request, "code"), "no_polisi", v(bill, "plate"), "nama_pemilik", v(bill, "owner"),
                    "nm_merk", v(bill, "brand"), "nm_tipe", v(bill, "type"), "warna_kbm", v(bill, "colour"),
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
                    "kode_billing", code, "enckodebilling", encode(code), "encqrcode", encode(code + "|" + v(bill, "plate") + "|" + due),
                    "no_polisi", v(bill, "plate"), "nama_pemilik", v(bill, "owner"), "alamat1", v(bill, "address1"),
                    "alamat2", v(bill, "address2"), "nm_merk", v(bill, "brand"), "nm_tipe", v(bill, "type"),
                    "warna_kbm", v(bill, "colour"), "nm_jenis", v(bill, "kind"), "bahan_bakar", v(bill, "fuel"),
                    "warna_tnkb", v(bill, "plate_colour"), "th_buat", v(bill, "made"), "cylinder", v(bill, "cc"),
                    "no_rangka", v(bill, "chassis"), "no_mesin", v(bill, "engine"), "no_bpkb", v(bill, "bpkb"),
                    "id_lokasi", v(bill, "location"), "kp", v(bill, "ownership"), "tgl_penetapan", v(bill, "issued"),
                    "tgl_bayar", v(bill, "paid_at"), "sah_pada", v(request, "confirmed_at"), "nm_petugas", v(request, "officer"),
                    "nrp_petugas", v(request, "nrp"), "unit_petugas", v(request, "unit"), "nm_korektor", v(request, "officer"),
                    "tgl_jatuh_tempo", due, "items_e_skpd", items);
            // The STNK's four yearly slots: the vehicle's approvals up to this one, in order.
            int slot = 0;
            for (Map<String, String> other : rows("pengesahan")) {
                if (slot < 4 && v(other, "status").equals("1") && v(bill(other), "plate").equals(v(bill, "plate"))) {
                    slot++;
                    notice.put("sah_" + slot, "e-SAH " + v(other, "code") + " " + v(other, "confirmed_at"));
                    notice.put("th_sah_" + slot, v(other, "confirmed_at").replaceAll("^\\d\\d-\\d\\d-(\\d{4}).*", "$1"));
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

    /** The latest request whose billing code (other_filter 0) or bill's plate and NIK (1) match. */
    private static Map<String, String> find(StandInServer.Req req) {
        String plate = plate(req.p("na") + " " + req.p("nb") + " " + req.p("nc"));
        List<Map<String, String>> requests = rows("pengesahan");
        for (int i = requests.size() - 1; i >= 0; i--) {
            Map<String, String> request = requests.get(i);
            Map<String, String> bill = bill(request);
            if (req.p("other_filter").equals("1")
                    ? plate(v(bill, "plate")).equals(plate) && v(bill, "nik").equals(req.p("nik"))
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

    private static String plate(String plate) {
        return plate.trim().replaceAll("\\s+", " ").toUpperCase();
    }

    private static String rp(long amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
