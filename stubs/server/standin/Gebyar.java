package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The Gebyar Samsat lottery: a vehicle by plate and chassis no, with its payments and their coupon numbers. */
class Gebyar {
    /** The lottery's name, which the app puts before "SAMSAT" in its title, folder and PDF. */
    static final String NAMA_UNDIAN = "GEBYAR";

    static void register() {
        StandInServer.on("http://vehicle-api.example:93/api/api_get_info_undian", req -> {
            for (Map<String, String> v : StandInServer.data.rows("vehicle")) {
                String nopol = Data.plate(v).replace(" ", "");
                if (nopol.equalsIgnoreCase(req.p("paramNopol")) && req.p("paramNoka").equalsIgnoreCase(v.get("noka"))) {
                    return answer(nopol, v);
                }
            }
            return StandInServer.obj("Status", "001", "Msg", "Data kendaraan tidak ditemukan, periksa No Polisi dan No Rangka");
        });
    }

    private static Map<String, Object> answer(String nopol, Map<String, String> v) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> payment : StandInServer.data.rows("gebyar_kupon")) {
            if (payment.get("nopol").equalsIgnoreCase(nopol)) {
                rows.add(StandInServer.obj("tgl_bayar", payment.get("tgl_bayar"), "sts_bayar", payment.get("sts_bayar"),
                        "kupons", Arrays.asList(payment.get("kupons").split(","))));
            }
        }
        return StandInServer.obj("Status", "000", "Msg", "OK", "namaundian", NAMA_UNDIAN,
                "no_polisi", nopol, "nm_pemilik", v.get("nama"), "alamat1", v.get("alamat1"), "alamat2", v.get("alamat2"),
                "merek", v.get("merek"), "tipe", v.get("tipe"), "jenis_kend", v.get("jenis"), "model", v.get("model"),
                "bbm", v.get("bbm"), "WarnaKB", v.get("warna"), "warna_tnkb", v.get("warna_tnkb"), "thn_buat", v.get("thn_buat"),
                "cc", v.get("cc"), "nobpkb", v.get("nobpkb"), "lokasi_samsat", v.get("samsat"), "NoRangka", v.get("noka"),
                "NoMesin", v.get("nosin"), "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "rows", rows);
    }
}
