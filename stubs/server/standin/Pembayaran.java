package standin;

import static standin.StandInServer.obj;

import java.util.Locale;
import java.util.Map;

/**
 * The billing host's payment endpoints, over the data's tables "bill", "vehicle" and "channel"
 * (their fields are described in standin-data.txt): status of a code, the code of a plate + chassis,
 * checking and cancelling a code to change how it is paid. The new code for the other channel then
 * comes from the registration's req_penetapan (see {@link Pendaftaran}).
 */
class Pembayaran {
    private static final String BASE = "http://vehicle-api.example:94/api/sakpole/pendaftaran/";

    static void register() {
        StandInServer.on(BASE + "req_status_payment_code", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
            if (bill == null) {
                return Pendaftaran.notFound(req.p("code"));
            }
            boolean paid = "1".equals(bill.get("paid"));
            Map<String, Object> answer = Pendaftaran.billInfo(bill);
            answer.putAll(obj("no_polisi", Data.plate(bill), "tgl_jam_bayar", paid ? bill.get("paid_at") : "-",
                    "nama_bank", paid ? bill.get("bank") : "-", "no_reff", paid ? bill.get("reff") : "-", "stsbayar", paid ? "1" : "0"));
            return answer;
        });
        StandInServer.on(BASE + "req_find_payment_code_by_nopol_noka", req -> {
            Map<String, String> vehicle = StandInServer.data.vehicle(req.p("na"), req.p("nb"), req.p("nc"));
            Map<String, String> bill = vehicle == null || !Pendaftaran.chassis(vehicle, req) ? null : StandInServer.data.lastBill(vehicle);
            if (bill == null) {
                return obj("Status", "001", "Msg", "Kode bayar untuk nomor polisi dan nomor rangka tersebut tidak ditemukan");
            }
            return Pendaftaran.billInfo(bill);
        });
        StandInServer.on(BASE + "proses_replace_payment_by_code", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("kode"));
            if (bill == null) {
                return Pendaftaran.notFound(req.p("kode"));
            }
            String state = Pendaftaran.state(bill);
            if (!"BELUM DIBAYAR".equals(state)) {
                return obj("Status", "002", "Msg", "Kode bayar " + bill.get("code") + " " + state.toLowerCase(Locale.ROOT) + ", cara bayar tidak dapat diganti");
            }
            if (req.p("act").equals("checked")) {
                return Pendaftaran.billInfo(bill);
            }
            if (req.p("act").equals("canceled")) {
                bill.put("canceled", "1");
                String noka = StandInServer.data.vehicle(bill).get("noka");
                return obj("Status", "000", "Msg", "OK", "kd_wil", bill.get("kd_wil"), "kd_angka", bill.get("kd_angka"), "kd_seri", bill.get("kd_seri"),
                        "last_noka", noka.substring(Math.max(0, noka.length() - 5)));
            }
            return obj("Status", "003", "Msg", "Permintaan tidak dikenal");
        });
    }
}
