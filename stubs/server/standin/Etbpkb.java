package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * The e-TBPKB host: the QR of a stored bill's code, and the receipt data of a paid bill with its
 * vehicle, the bill found by its code or by plate + NIK (the plate's latest bill). Unknown: "001";
 * unpaid: "002".
 */
class Etbpkb {
    private static final String API = "http://vehicle-api.example:93/api/";

    static void register() {
        for (String by : new String[]{"kode", "nopol"}) {
            StandInServer.on(API + "req_qrcode_by_" + by, req -> {
                Map<String, String> bill = bill(req);
                return bill == null ? notFound() : StandInServer.obj("Status", "000", "Msg", "OK", "kodebiling", bill.get("code"));
            });
            StandInServer.on(API + "req_etbpkb_by_" + by, req -> {
                Map<String, String> bill = bill(req);
                if (bill == null) {
                    return notFound();
                }
                if (!"1".equals(bill.get("paid"))) {
                    return StandInServer.obj("Status", "002", "Msg", "Kode billing " + bill.get("code") + " belum dibayar");
                }
                return receipt(bill);
            });
        }
    }

    private static Map<String, Object> notFound() {
        return StandInServer.obj("Status", "001", "Msg", "Data billing tidak ditemukan");
    }

    /** The latest bill with the request's code, or of the vehicle with its plate (na nb nc) and owner's NIK. */
    private static Map<String, String> bill(StandInServer.Req req) {
        Map<String, String> vehicle = null;
        if (!req.params.containsKey("code")) {
            vehicle = StandInServer.data.find("vehicle", "kd_wil", req.p("na"), "kd_angka", req.p("nb"), "kd_seri", req.p("nc"), "nik", req.p("nik"));
            if (vehicle == null) {
                return null;
            }
        }
        Map<String, String> found = null;
        for (Map<String, String> row : new ArrayList<>(StandInServer.data.rows("bill"))) {
            if (vehicle == null ? req.p("code").equals(row.get("code")) : plate(vehicle).equalsIgnoreCase(plate(row))) {
                found = row;
            }
        }
        return found;
    }

    private static String plate(Map<String, String> row) {
        return (f(row, "kd_wil") + " " + f(row, "kd_angka") + " " + f(row, "kd_seri")).trim();
    }

    private static Map<String, Object> receipt(Map<String, String> bill) {
        Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", f(bill, "kd_wil"), "kd_angka", f(bill, "kd_angka"), "kd_seri", f(bill, "kd_seri"));
        Map<String, String> v = vehicle == null ? Map.of() : vehicle;
        String paidAt = f(bill, "paid_at");
        Map<String, Object> out = StandInServer.obj("Status", "000", "Msg", "OK", "kodebiling", bill.get("code"),
                "no_polisi", plate(bill), "nama_pemilik", f(v, "nama"), "alamat1", f(v, "alamat1"), "alamat2", f(v, "alamat2"),
                "nm_merk_kend", f(v, "merek"), "nm_tipe_kend", f(v, "tipe"), "nm_jenis_kend", f(v, "jenis"),
                "model", f(v, "model"), "warnakbm", f(v, "warna"), "warnatnkb", f(v, "warna_tnkb"), "bbm", f(v, "bbm"),
                "th_buat", f(v, "thn_buat"), "cc", f(v, "cc"), "noka", f(v, "noka"), "nosin", f(v, "nosin"),
                "nobpkb", f(v, "nobpkb"), "kp", f(v, "kp"), "id_lokasi", f(v, "id_lokasi"),
                "th_bln_terlambar", f(bill, "terlambat"), "nama_bank", f(bill, "bank"), "tgl_bayar", paidAt, "no_reff", f(bill, "reff"),
                "berlaku_etbpkp", paidAt.length() < 10 ? "" : LocalDate.parse(paidAt.substring(0, 10)).plusDays(30).toString());
        long principal = 0;
        long penalty = 0;
        for (String levy : new String[]{"pkb", "jr", "pnbp"}) {
            // a bill without the levies split out is all PKB
            long levyPrincipal = amount(bill.getOrDefault(levy + "_pokok", levy.equals("pkb") ? f(bill, "amount") : ""));
            long levyPenalty = amount(f(bill, levy + "_denda"));
            out.put(levy + "_pokok", rupiah(levyPrincipal));
            out.put(levy + "_denda", rupiah(levyPenalty));
            out.put(levy + "_total", rupiah(levyPrincipal + levyPenalty));
            principal += levyPrincipal;
            penalty += levyPenalty;
        }
        out.put("total_pokok", rupiah(principal));
        out.put("total_denda", rupiah(penalty));
        out.put("total", rupiah(principal + penalty));
        return out;
    }

    private static String f(Map<String, String> bill, String field) {
        return bill.getOrDefault(field, "");
    }

    private static long amount(String value) {
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String rupiah(long value) {
        return String.format(Locale.ROOT, "%,d", value).replace(',', '.');
    }
}
