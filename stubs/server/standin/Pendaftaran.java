package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The vehicle API's online registration: the tax assessment of a plate (its unpaid years, fines and
 * waivers), a billing code for a chosen payment channel (stored unpaid in the "bill" table, so
 * later calls find it), and the invoice data of a code. The older wizard's twins on port 93 and
 * the billing host answer from the same tables, with the fines less any waiver and the STNK fee.
 */
class Pendaftaran {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    static void register() {
        StandInServer.on("http://vehicle-api.example:94/api/sakpole/pendaftaran/req_penetapan", req -> penetapan(req, false));
        StandInServer.on("http://vehicle-api.example:94/api/sakpole/pendaftaran/req_download_invoice_by_code", Pendaftaran::invoice);
        StandInServer.on("http://vehicle-api.example:93/api/req_penetapan", req -> penetapan(req, true));
        StandInServer.on("http://203.0.113.10:88/esamnas/sakpoleviavabni.php", req -> {
            req.params.put("req", "create");
            req.params.put("bank", "0009");
            req.params.put("subbank", "999");
            req.params.put("va", "1");
            return penetapan(req, true);
        });
    }

    /**
     * "penetapan" assesses the plate, "create" makes its bill for the channel. withNik is the
     * older wizard's form: it also checks the owner's NIK and answers every value as text.
     */
    static Map<String, Object> penetapan(StandInServer.Req req, boolean withNik) {
        Data data = StandInServer.data;
        Map<String, String> vehicle = data.find("vehicle", "na", req.p("na"), "nb", req.p("nb"), "nc", req.p("nc"));
        if (vehicle == null) {
            return status("1009", "Kendaraan tidak terdaftar");
        }
        String noka = req.p("noka").toUpperCase();
        if (noka.isEmpty() || !vehicle.get("noka").endsWith(noka) || withNik && !vehicle.get("nik").equals(req.p("nik"))) {
            return status("1008", "NIK / nomor rangka tidak cocok");
        }
        if ("1".equals(vehicle.get("blocked"))) {
            return status("1001", "Kendaraan diblokir");
        }
        List<Map<String, String>> years = new ArrayList<>();
        for (Map<String, String> year : data.rows("tax_year")) {
            if (samePlate(year, vehicle) && !"1".equals(year.get("paid"))) {
                years.add(year);
            }
        }
        if (years.isEmpty()) {
            return status("1003", "Belum waktunya pembayaran");
        }
        years.sort(Comparator.comparing((Map<String, String> year) -> LocalDate.parse(year.get("due"), DATE)).reversed());
        Map<String, String> bill = openBill(vehicle);
        boolean create = req.p("req").equals("create");
        if (bill == null && create) {
            Map<String, String> channel = data.find("channel", "bank", req.p("bank"), "subbank", req.p("subbank"), "va", req.p("va").isEmpty() ? "0" : req.p("va"));
            if (channel == null) {
                return status("002", "Cara pembayaran tidak tersedia");
            }
            bill = newBill(vehicle, channel, total(years) + (withNik ? Long.parseLong(vehicle.get("pnbp")) : 0), req.p("regID"));
            return billAnswer(status("000", "Kode bayar berhasil dibuat"), bill);
        }
        if (bill != null) {
            return billAnswer(status("009", "Kendaraan sudah mempunyai kode bayar"), bill);
        }
        Map<String, Object> answer = status("000", "OK");
        String[][] fields = {{"KodeWilayah", "na"}, {"Angka", "nb"}, {"Seri", "nc"}, {"Nama", "name"}, {"Alamat", "address"},
                {"Merk", "brand"}, {"Type", "type"}, {"Model", "model"}, {"CC", "cc"}, {"WarnaKB", "color"},
                {"Tahun", "year"}, {"NoRangka", "noka"}, {"NoMesin", "engine"}, {"MILIKKE", "owner_no"}};
        for (String[] field : fields) {
            answer.put(field[0], vehicle.get(field[1]));
        }
        boolean waived = data.find("waiver", "active", "1") != null;
        long pkb = sum(years, "pkb"), pkbFine = sum(years, "pkb_fine"), jr = sum(years, "swdkllj"), jrFine = sum(years, "swdkllj_fine");
        long pkbWaiver = waived ? pkbFine : 0, jrWaiver = waived ? jrFine : 0;
        Map<String, Object> amounts = StandInServer.obj("PokokPKB", pkb, "DendaPKB", pkbFine, "PokokSWDKLLJ", jr, "DendaSWDKLLJ", jrFine);
        if (withNik) {
            amounts.putAll(StandInServer.obj("DendaPKB", pkbFine - pkbWaiver, "DendaSWDKLLJ", jrFine - jrWaiver));
            amounts.put("PNBPPENGESAHAN", vehicle.get("pnbp"));
            amounts.replaceAll((name, value) -> String.valueOf(value));
        } else {
            amounts.putAll(StandInServer.obj("sts_pembebasan", waived ? 1 : 0, "hapus_denda_pkb", pkbWaiver, "hapus_denda_jr", jrWaiver,
                    "tot_hapus_pembayaran", pkbWaiver + jrWaiver, "tot_pembayaran", total(years),
                    "lama_tunggakan", arrears(LocalDate.parse(years.get(years.size() - 1).get("due"), DATE))));
            List<Object> items = new ArrayList<>();
            for (Map<String, String> year : years) {
                long yearPkbWaiver = waived ? sum(List.of(year), "pkb_fine") : 0, yearJrWaiver = waived ? sum(List.of(year), "swdkllj_fine") : 0;
                items.add(StandInServer.obj("tgl_masa_pajak", year.get("start"), "tgl_akhir_masa_pajak", year.get("due"),
                        "tetap_pkb_pokok", sum(List.of(year), "pkb"), "tetap_pkb_denda", sum(List.of(year), "pkb_fine"),
                        "tetap_jr_pokok", sum(List.of(year), "swdkllj"), "tetap_jr_denda", sum(List.of(year), "swdkllj_fine"),
                        "penghapusan_pkb_denda", yearPkbWaiver, "penghapusan_jr_denda", yearJrWaiver, "total", total(List.of(year))));
            }
            amounts.put("items", items);
        }
        answer.putAll(amounts);
        return answer;
    }

    /** The invoice data of an unpaid billing code. */
    static Map<String, Object> invoice(StandInServer.Req req) {
        Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
        if (bill == null) {
            return status("001", "Kode bayar tidak ditemukan");
        }
        if (!bill.get("status").equals("unpaid")) {
            return status("002", "Kode bayar sudah " + (bill.get("status").equals("paid") ? "lunas" : "dibatalkan"));
        }
        return StandInServer.obj("Status", "000", "Msg", "OK", "kode_billing", bill.get("code"), "nama_pemilik", bill.get("owner"),
                "total_pembayaran", rupiah(Long.parseLong(bill.get("amount"))), "berlaku_sd", bill.get("valid_date") + " " + bill.get("valid_time"),
                "jenis_pembayaran", bill.get("type"), "Logo", bill.get("logo"));
    }

    /** The plate's unpaid bill that has not yet expired, or null. */
    static Map<String, String> openBill(Map<String, String> vehicle) {
        for (Map<String, String> bill : StandInServer.data.rows("bill")) {
            if (samePlate(bill, vehicle) && bill.get("status").equals("unpaid")
                    && LocalDateTime.parse(bill.get("valid_date") + " " + bill.get("valid_time"), DATE_TIME).isAfter(LocalDateTime.now())) {
                return bill;
            }
        }
        return null;
    }

    /** Stores a new unpaid bill with a 16-digit code, valid for a day. */
    static Map<String, String> newBill(Map<String, String> vehicle, Map<String, String> channel, long amount, String regId) {
        LocalDateTime now = LocalDateTime.now();
        int sequence = StandInServer.data.rows("bill").size();
        String code;
        do {
            code = "33" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmm")) + String.format("%04d", ++sequence % 10000);
        } while (StandInServer.data.find("bill", "code", code) != null);
        Map<String, String> bill = new LinkedHashMap<>();
        bill.put("code", code);
        for (String field : new String[]{"na", "nb", "nc", "noka", "nik"}) {
            bill.put(field, vehicle.get(field));
        }
        bill.put("owner", vehicle.get("name"));
        for (String field : new String[]{"bank", "subbank", "va", "type", "steps", "logo"}) {
            bill.put(field, channel.get(field));
        }
        bill.put("amount", String.valueOf(amount));
        bill.put("valid_date", now.plusDays(1).format(DATE));
        bill.put("valid_time", now.format(TIME));
        bill.put("status", "unpaid");
        bill.put("regid", regId);
        StandInServer.data.add("bill", bill);
        return bill;
    }

    static Map<String, Object> billAnswer(Map<String, Object> answer, Map<String, String> bill) {
        answer.putAll(StandInServer.obj("KodeBilling", bill.get("code"), "TglBerlaku", bill.get("valid_date"), "JamBerlaku", bill.get("valid_time"),
                "Amount", rupiah(Long.parseLong(bill.get("amount"))), "JenisBayar", bill.get("type"), "Cara_pembayaran", bill.get("steps"),
                "Logo", bill.get("logo"), "kodebank", bill.get("bank"), "kodesubbank", bill.get("subbank")));
        return answer;
    }

    static boolean samePlate(Map<String, String> row, Map<String, String> vehicle) {
        return row.get("na").equalsIgnoreCase(vehicle.get("na")) && row.get("nb").equals(vehicle.get("nb")) && row.get("nc").equalsIgnoreCase(vehicle.get("nc"));
    }

    /** What the years cost: principals and fines, less the fines a running waiver clears. */
    static long total(List<Map<String, String>> years) {
        long fines = sum(years, "pkb_fine") + sum(years, "swdkllj_fine");
        return sum(years, "pkb") + sum(years, "swdkllj") + (StandInServer.data.find("waiver", "active", "1") != null ? 0 : fines);
    }

    static long sum(List<Map<String, String>> rows, String field) {
        return rows.stream().mapToLong(row -> Long.parseLong(row.get(field))).sum();
    }

    static String arrears(LocalDate due) {
        Period late = Period.between(due, LocalDate.now());
        return late.isNegative() ? "0 Hari" : late.getYears() + " Tahun " + late.getMonths() + " Bulan " + late.getDays() + " Hari";
    }

    static String rupiah(long amount) {
        return "Rp. " + String.format(java.util.Locale.US, "%,d", amount).replace(',', '.');
    }

    static Map<String, Object> status(String status, String msg) {
        return StandInServer.obj("Status", status, "Msg", msg);
    }
}
