package standin;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The information menu's servers: vehicle data by plate (vehicle API), tax due by plate and the
 * NJKB sale-value lists and table (billing host), the brand list of the vehicle-data host. Every
 * answer is looked up or computed from the vehicle, njkb_roda, njkb and njkb_nilai tables.
 */
class Info {
    static void register() {
        StandInServer.on("http://vehicle-api.example:93/api/api_req_info_kbm", req -> {
            Map<String, String> vehicle = find(req);
            if (vehicle == null) {
                return StandInServer.obj("Status", "001", "Msg", "Data kendaraan " + plate(req) + " tidak ditemukan !");
            }
            return answer(vehicle, "Status", "000", "Msg", "OK");
        });
        StandInServer.on("http://203.0.113.10:88/esamnas/einfopkbnew.php", req -> {
            Map<String, String> vehicle = find(req);
            if (vehicle == null || !vehicle.containsKey("pkb_tahunan")) {
                return StandInServer.obj("Status", "0", "Deskripsi", "Data kendaraan " + plate(req) + " tidak ditemukan !");
            }
            // arrears run from the due date to today; each started year past it adds a year's PKB and SWDKLLJ
            LocalDate due = LocalDate.parse(vehicle.get("tgl_jatuh_tempo"));
            Period late = due.isBefore(LocalDate.now()) ? Period.between(due, LocalDate.now()) : Period.ZERO;
            int years = due.isBefore(LocalDate.now()) ? late.getYears() + 1 : 1;
            return answer(vehicle, "Status", "1",
                    "pkb_pokok", String.valueOf(years * Integer.parseInt(vehicle.get("pkb_tahunan"))),
                    "Jr_pokok", String.valueOf(years * Integer.parseInt(vehicle.get("jr_tahunan"))),
                    "thn", String.valueOf(late.getYears()), "bulan", String.valueOf(late.getMonths()));
        });
        String njkb = "http://server.example:88/esamnas/";
        StandInServer.on(njkb + "json_rows_jml_roda_page_njkb.php", req -> StandInServer.data.rows("njkb_roda"));
        StandInServer.on(njkb + "json_rows_merk_page_njkb.php", req ->
                distinct("id_merk_kend", "nm_merk_kend", "roda", req.p("param")));
        StandInServer.on(njkb + "json_rows_jenis_page_njkb.php", req ->
                distinct("id_jenis_kend", "nm_jenis_kend", "id_merk_kend", req.p("param1"), "roda", req.p("param2")));
        StandInServer.on(njkb + "json_rows_tipe_page_njkb.php", req -> distinct("id_type_kend", "nm_type_kend",
                "roda", req.p("param1"), "id_merk_kend", req.p("param2"), "id_jenis_kend", req.p("param3")));
        StandInServer.on(njkb + "einfonjkb.php", req -> {
            for (Map<String, String> tipe : StandInServer.data.rows("njkb")) {
                String key = tipe.get("id_jenis_kend") + tipe.get("id_merk_kend") + tipe.get("id_type_kend");
                if (key.equals(req.p("param1")) && tipe.get("nm_type_kend").replace(' ', '_').equals(req.p("param2"))) {
                    List<Object> prices = new ArrayList<>();
                    for (Map<String, String> price : StandInServer.data.rows("njkb_nilai")) {
                        if (price.get("id_type_kend").equals(tipe.get("id_type_kend"))) {
                            String value = price.get("nilai_jual").isEmpty() ? "" : String.format("%,d", Long.parseLong(price.get("nilai_jual"))).replace(',', '.');
                            prices.add(StandInServer.obj("thn_buat", price.get("thn_buat"), "nilai_jual", value));
                        }
                    }
                    return StandInServer.obj("Sts", 1, "Msg", "OK", "Row", tipe, "Rows", prices);
                }
            }
            return StandInServer.obj("Sts", 0, "Msg", "Data NJKB kendaraan tidak ditemukan !");
        });
        StandInServer.on("http://vehicle-data.example:94/cekinforanmor/get_merk", req -> distinct("id_merk_kend", "nm_merk_kend"));
    }

    private static Map<String, String> find(StandInServer.Req req) {
        return StandInServer.data.find("vehicle", "kd_wil", req.p("na"), "kd_angka", req.p("nb"), "kd_seri", req.p("nc"));
    }

    /** The vehicle under the API's names (a field the row lacks is empty, and not blocked), then the given pairs. */
    private static Map<String, Object> answer(Map<String, String> vehicle, Object... pairs) {
        Map<String, Object> answer = StandInServer.obj(pairs);
        String[] names = {"kd_wilayah", "kd_wil", "kode_angka", "kd_angka", "kd_seri", "kd_seri", "info_nik", "nik",
            "model", "model", "merek", "merek", "tipe", "tipe", "thn_buat", "thn_buat", "WarnaKB", "warna", "cylinder", "cc",
            "jml_sumbu", "jml_sumbu", "bbm", "bbm", "warna_tnkb", "warna_tnkb", "lokasi_samsat", "samsat", "tgl_stnk", "tgl_stnk",
            "tgl_blokir", "tgl_blokir", "ket_blokir", "ket_blokir", "telp_samsat", "telp_samsat", "milikke", "milikke",
            "tgl_jatuh_tempo", "tgl_jatuh_tempo", "bbn2_pokok", "bbn2_pokok", "pengesahan", "pengesahan"};
        for (int i = 0; i < names.length; i += 2) {
            answer.put(names[i], vehicle.getOrDefault(names[i + 1], ""));
        }
        answer.put("sts_blokir", vehicle.getOrDefault("sts_blokir", "0"));
        return answer;
    }

    private static String plate(StandInServer.Req req) {
        return (req.p("na") + " " + req.p("nb") + " " + req.p("nc")).trim();
    }

    /** The distinct id, name pairs of the njkb rows whose fields equal the given name, value pairs. */
    private static List<Object> distinct(String id, String name, String... filter) {
        Map<String, Object> found = new LinkedHashMap<>();
        for (Map<String, String> row : StandInServer.data.rows("njkb")) {
            boolean match = true;
            for (int i = 0; i < filter.length; i += 2) {
                match &= row.get(filter[i]).equals(filter[i + 1]);
            }
            if (match) {
                found.put(row.get(id), StandInServer.obj(id, row.get(id), name, row.get(name)));
            }
        }
        return new ArrayList<>(found.values());
    }
}
