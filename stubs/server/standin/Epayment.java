package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The e-payment endpoints: a vehicle's latest bill by plate and NIK, and Finnet, the payment
 * gateway: its code check and payment-code request are a billing stand-in that registers the
 * request in the table finnet and leaves the bill unpaid.
 */
class Epayment {
    private static final String SECURE = "http://vehicle-api.example:93/api/";
    private static final String ESAMNAS = "http://203.0.113.10:88/esamnas/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register() {
        StandInServer.on(SECURE + "find_code_epayment", req -> {
            Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", req.p("na"),
                    "kd_angka", req.p("nb"), "kd_seri", req.p("nc"), "nik", req.p("nik"));
            if (vehicle == null) {
                return StandInServer.obj("Status", "001", "Msg", "Kendaraan dengan No Polisi dan NIK tersebut tidak ditemukan");
            }
            Map<String, String> bill = StandInServer.data.lastBill(vehicle);
            if (bill == null) {
                return StandInServer.obj("Status", "002", "Msg", "Belum ada kode bayar untuk kendaraan ini");
            }
            return receipt("000", bill);
        });
        StandInServer.on(ESAMNAS + "checkcodebillingfinnet.php", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
            if (bill == null || "1".equals(bill.get("canceled"))) {
                return StandInServer.obj("Status", "0", "Deskripsi", "Kode Bayar SAKPOLE tidak ditemukan !");
            }
            if ("1".equals(bill.get("paid"))) {
                return StandInServer.obj("Status", "2", "Deskripsi", "Kode Bayar SAKPOLE sudah dibayar !");
            }
            Map<String, String> vehicle = StandInServer.data.vehicle(bill);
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
            if (bill == null || "1".equals(bill.get("paid")) || "1".equals(bill.get("canceled"))
                    || !bill.get("amount").equals(req.p("amount"))) {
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

    /** A bill as the app reads it: the registration's answer (channel, steps, expiry), paid or not. */
    private static Map<String, Object> receipt(String status, Map<String, String> bill) {
        Map<String, Object> answer = Pendaftaran.billAnswer(StandInServer.obj("Status", status, "Msg", "OK"), bill);
        answer.putAll(StandInServer.obj("Stsbayar", "1".equals(bill.get("paid")) ? "1" : "0", "Tglbayar", bill.getOrDefault("paid_at", "")));
        return answer;
    }
}
