package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * The e-TBPKB host: the QR of a stored bill's code, and the receipt data of a paid bill, found by
 * its code or by plate + NIK (the latest such bill). Unknown bill: "001"; unpaid bill: "002".
 */
class Etbpkb {
    private static final String API = "http://vehicle-api.example:93/api/";

    static void register() {
        for (String by : new String[]{"kode", "nopol"}) {
            StandInServer.on(API + "req_qrcode_by_" + by, req -> {
                Map<String, String> bill = bill(req);
                return bill == null ? notFound() : StandInServer.obj("Status", "000", "Msg", "OK", "kodebiling", bill.get("kode"));
            });
            StandInServer.on(API + "req_etbpkb_by_" + by, req -> {
                Map<String, String> bill = bill(req);
                if (bill == null) {
                    return notFound();
                }
                if (!"1".equals(bill.get("paid"))) {
                    return StandInServer.obj("Status", "002", "Msg", "Kode billing " + bill.get("kode") + " belum dibayar");
                }
                return receipt(bill);
            });
        }
    }

    private static Map<String, Object> notFound() {
        return StandInServer.obj("Status", "001", "Msg", "Data billing tidak ditemukan");
    }

    /** The latest bill with the request's code, or with its plate (na nb nc) and NIK. */
    private static Map<String, String> bill(StandInServer.Req req) {
        Map<String, String> found = null;
        for (Map<String, String> row : new ArrayList<>(StandInServer.data.rows("bill"))) {
            boolean match = req.params.containsKey("code") ? same(req, "code", row, "kode")
                    : same(req, "na", row, "na") && same(req, "nb", row, "nb") && same(req, "nc", row, "nc") && same(req, "nik", row, "nik");
            if (match) {
                found = row;
            }
        }
        return found;
    }

    private static boolean same(StandInServer.Req req, String param, Map<String, String> row, String field) {
        return req.p(param).equalsIgnoreCase(row.getOrDefault(field, "").trim());
    }

    private static Map<String, Object> receipt(Map<String, String> bill) {
        Map<String, Object> out = StandInServer.obj("Status", "000", "Msg", "OK", "kodebiling", bill.get("kode"),
                "no_polisi", (f(bill, "na") + " " + f(bill, "nb") + " " + f(bill, "nc")).trim(),
                "nama_pemilik", f(bill, "nama"), "alamat1", f(bill, "alamat1"), "alamat2", f(bill, "alamat2"),
                "nm_merk_kend", f(bill, "merk"), "nm_tipe_kend", f(bill, "tipe"), "nm_jenis_kend", f(bill, "jenis"),
                "model", f(bill, "model"), "warnakbm", f(bill, "warna"), "warnatnkb", f(bill, "warna_tnkb"),
                "bbm", f(bill, "bbm"), "th_buat", f(bill, "th_buat"), "cc", f(bill, "cc"), "noka", f(bill, "no_rangka"),
                "nosin", f(bill, "no_mesin"), "nobpkb", f(bill, "no_bpkb"), "kp", f(bill, "kp"), "id_lokasi", f(bill, "id_lokasi"),
                "th_bln_terlambar", f(bill, "terlambat"), "nama_bank", f(bill, "bank"), "tgl_bayar", f(bill, "tgl_bayar"),
                "no_reff", f(bill, "no_reff"),
                "berlaku_etbpkp", f(bill, "tgl_bayar").isEmpty() ? "" : LocalDate.parse(f(bill, "tgl_bayar")).plusDays(30).toString());
        long principal = 0;
        long penalty = 0;
        for (String levy : new String[]{"pkb", "jr", "pnbp"}) {
            long levyPrincipal = amount(bill, levy + "_pokok");
            long levyPenalty = amount(bill, levy + "_denda");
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

    private static long amount(Map<String, String> bill, String field) {
        return f(bill, field).isEmpty() ? 0 : Long.parseLong(f(bill, field));
    }

    private static String rupiah(long value) {
        return String.format(Locale.ROOT, "%,d", value).replace(',', '.');
    }
}
