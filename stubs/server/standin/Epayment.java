package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The e-payment endpoints: a vehicle's latest bill by plate and NIK, the older registration's
 * assessment and new bills (the BNI virtual account among them), and Finnet, the payment gateway:
 * its code check and payment-code request are a billing stand-in that registers the request in the
 * table finnet and leaves the bill unpaid.
 */
class Epayment {
    private static final String SECURE = "http://vehicle-api.example:93/api/";
    private static final String ESAMNAS = "http://203.0.113.10:88/esamnas/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    static void register() {
        StandInServer.on(SECURE + "find_code_epayment", req -> {
            Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", req.p("na"),
                    "kd_angka", req.p("nb"), "kd_seri", req.p("nc"), "nik", req.p("nik"));
            if (vehicle == null) {
                return StandInServer.obj("Status", "001", "Msg", "Kendaraan dengan No Polisi dan NIK tersebut tidak ditemukan");
            }
            Map<String, String> bill = latestBill(vehicle);
            if (bill == null) {
                return StandInServer.obj("Status", "002", "Msg", "Belum ada kode bayar untuk kendaraan ini");
            }
            return receipt("000", bill);
        });
        StandInServer.on(SECURE + "req_penetapan", req -> registration(req, "create".equals(req.p("req")),
                StandInServer.data.find("channel", "bank", req.p("bank"), "subbank", req.p("subbank"), "va", "0"), "000"));
        StandInServer.on(ESAMNAS + "sakpoleviavabni.php", req -> registration(req, true,
                StandInServer.data.find("channel", "bank", "0009", "subbank", "999", "va", "1"), "1"));
        StandInServer.on(ESAMNAS + "checkcodebillingfinnet.php", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
            if (bill == null) {
                return StandInServer.obj("Status", "0", "Deskripsi", "Kode Bayar SAKPOLE tidak ditemukan !");
            }
            if ("1".equals(bill.get("paid"))) {
                return StandInServer.obj("Status", "2", "Deskripsi", "Kode Bayar SAKPOLE sudah dibayar !");
            }
            Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", bill.get("kd_wil"),
                    "kd_angka", bill.get("kd_angka"), "kd_seri", bill.get("kd_seri"));
            // A bill without its levies split out is all PKB.
            return StandInServer.obj("Status", "1", "Nama", vehicle == null ? "" : vehicle.getOrDefault("nama", ""),
                    "Kowil", bill.get("kd_wil"), "Angka", bill.get("kd_angka"), "Noseri", bill.get("kd_seri"),
                    "Pokokpkb", bill.getOrDefault("pkb_pokok", bill.get("amount")), "Dendapkb", bill.getOrDefault("pkb_denda", "0"),
                    "PokokSWDKLLJ", bill.getOrDefault("jr_pokok", "0"), "DendaSWDKLLJ", bill.getOrDefault("jr_denda", "0"),
                    "Pokokpnbp", String.valueOf(Long.parseLong(bill.getOrDefault("pnbp_pokok", "0"))
                            + Long.parseLong(bill.getOrDefault("pnbp_denda", "0"))));
        });
        StandInServer.on(ESAMNAS + "getcodepaymentfromfinnet.php", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("invoice"));
            if (bill == null || "1".equals(bill.get("paid")) || !bill.get("amount").equals(req.p("amount"))) {
                return new StandInServer.Reply(400, "text/plain", "invoice or amount does not match an unpaid bill".getBytes());
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("invoice", bill.get("code"));
            row.put("trax_type", req.p("trax_type"));
            row.put("amount", req.p("amount"));
            row.put("phone", req.p("add_info5"));
            row.put("requested_at", LocalDateTime.now().format(DATE_TIME));
            row.put("status", "0");
            StandInServer.data.add("finnet", row);
            return StandInServer.obj("invoice", bill.get("code"), "amount", bill.get("amount"),
                    "trax_type", req.p("trax_type"), "status", "UNPAID");
        });
    }

    /**
     * The older registration (plate, NIK, chassis): a blocked vehicle, its open bill ("009"), the
     * assessment ("000": each started year past the due date adds a year's PKB and SWDKLLJ, as the
     * tax-due answer counts them, plus the STNK fee), or when asked to create, a new bill through the
     * chosen channel, each levy rounded up to 25 as the app shows it.
     */
    private static Object registration(StandInServer.Req req, boolean create, Map<String, String> channel, String created) {
        Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", req.p("na"),
                "kd_angka", req.p("nb"), "kd_seri", req.p("nc"));
        if (vehicle == null || !vehicle.containsKey("pkb_tahunan")) {
            return StandInServer.obj("Status", "1009", "Msg", "Kendaraan tidak terdaftar");
        }
        if (!req.p("nik").equals(vehicle.get("nik")) || !req.p("noka").equalsIgnoreCase(vehicle.get("noka"))) {
            return StandInServer.obj("Status", "1008", "Msg", "NIK atau No Rangka tidak cocok");
        }
        if ("1".equals(vehicle.get("sts_blokir"))) {
            return StandInServer.obj("Status", "1001", "Msg", "Kendaraan diblokir");
        }
        Map<String, String> open = latestBill(vehicle);
        if (open != null && !"1".equals(open.get("paid")) && open.get("valid_date") != null && LocalDateTime.parse(open.get("valid_date") + " "
                + open.get("valid_time"), DATE_TIME).isAfter(LocalDateTime.now())) {
            return receipt("009", open);
        }
        LocalDate due = LocalDate.parse(vehicle.get("tgl_jatuh_tempo"));
        long years = due.isBefore(LocalDate.now()) ? Period.between(due, LocalDate.now()).getYears() + 1 : 1;
        Map<String, Long> levies = new LinkedHashMap<>();
        levies.put("pkb_pokok", years * Long.parseLong(vehicle.get("pkb_tahunan")));
        levies.put("jr_pokok", years * Long.parseLong(vehicle.get("jr_tahunan")));
        levies.put("pnbp_pokok", Long.parseLong(vehicle.getOrDefault("pengesahan", "0")));
        if (!create) {
            Map<String, Object> answer = StandInServer.obj("Status", "000", "Msg", "OK",
                    "PokokPKB", String.valueOf(levies.get("pkb_pokok")), "DendaPKB", "0",
                    "PokokSWDKLLJ", String.valueOf(levies.get("jr_pokok")), "DendaSWDKLLJ", "0",
                    "PNBPPENGESAHAN", String.valueOf(levies.get("pnbp_pokok")));
            String[] fields = {"KodeWilayah", "kd_wil", "Angka", "kd_angka", "Seri", "kd_seri", "Nama", "nama",
                    "Alamat", "alamat1", "Merk", "merek", "Type", "tipe", "Model", "model", "CC", "cc", "WarnaKB", "warna",
                    "Tahun", "thn_buat", "NoRangka", "noka", "NoMesin", "nosin", "MILIKKE", "milikke"};
            for (int i = 0; i < fields.length; i += 2) {
                answer.put(fields[i], vehicle.getOrDefault(fields[i + 1], ""));
            }
            return answer;
        }
        if (channel == null) {
            return StandInServer.obj("Status", "002", "Msg", "Pilih dahulu cara pembayaran");
        }
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> bill = new LinkedHashMap<>();
        bill.put("code", "3374" + now.format(DateTimeFormatter.ofPattern("yyMMdd"))
                + String.format("%06d", StandInServer.data.rows("bill").size() + 1));
        for (String field : new String[]{"kd_wil", "kd_angka", "kd_seri"}) {
            bill.put(field, vehicle.get(field));
        }
        long amount = 0;
        for (Map.Entry<String, Long> levy : levies.entrySet()) {
            long value = (levy.getValue() + 24) / 25 * 25;
            bill.put(levy.getKey(), String.valueOf(value));
            amount += value;
        }
        bill.put("amount", String.valueOf(amount));
        bill.put("paid", "0");
        for (String field : new String[]{"type", "steps", "logo"}) {
            bill.put(field, channel.get(field));
        }
        // A code is to be paid within two hours.
        bill.put("valid_date", now.plusHours(2).format(DATE));
        bill.put("valid_time", now.plusHours(2).format(TIME));
        bill.put("regid", req.p("regID"));
        StandInServer.data.add("bill", bill);
        return receipt(created, bill);
    }

    private static boolean samePlate(Map<String, String> row, Map<String, String> vehicle) {
        return vehicle.get("kd_wil").equalsIgnoreCase(row.get("kd_wil")) && vehicle.get("kd_angka").equals(row.get("kd_angka"))
                && vehicle.get("kd_seri").equalsIgnoreCase(row.get("kd_seri"));
    }

    /** The vehicle's newest bill (rows are added in time order), or null. */
    private static Map<String, String> latestBill(Map<String, String> vehicle) {
        List<Map<String, String>> bills = StandInServer.data.rows("bill");
        for (int i = bills.size() - 1; i >= 0; i--) {
            Map<String, String> bill = bills.get(i);
            if (samePlate(bill, vehicle)) {
                return bill;
            }
        }
        return null;
    }

    /** A bill as the app reads it: its way of paying (JenisBayar), the steps, the expiry, paid or not. */
    private static Map<String, Object> receipt(String status, Map<String, String> bill) {
        return StandInServer.obj("Status", status, "Msg", "OK", "KodeBilling", bill.get("code"),
                "JenisBayar", bill.getOrDefault("type", ""),
                "Amount", "Rp. " + String.format(Locale.US, "%,d", Long.parseLong(bill.get("amount"))).replace(',', '.'),
                "TglBerlaku", bill.getOrDefault("valid_date", ""), "JamBerlaku", bill.getOrDefault("valid_time", ""),
                "Cara_pembayaran", bill.getOrDefault("steps", ""), "Logo", bill.getOrDefault("logo", ""),
                "Stsbayar", "1".equals(bill.get("paid")) ? "1" : "0", "Tglbayar", bill.getOrDefault("paid_at", ""));
    }
}
