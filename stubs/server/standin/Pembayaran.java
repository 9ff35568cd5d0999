package standin;

import static standin.StandInServer.obj;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The billing host's payment endpoints, over the data's tables "bill" and "vehicle" (their fields
 * are described in standin-data.txt): status of a code, the code of a plate + chassis, checking and
 * cancelling a code to change how it is paid. It also answers the registration calls that make a
 * new bill for a vehicle that already has one (req_penetapan) and give a bill's invoice data
 * (req_download_invoice_by_code), which the change of payment needs.
 */
class Pembayaran {
    private static final String BASE = "http://vehicle-api.example:94/api/sakpole/pendaftaran/";
    /** bank, subbank, va (as the app sends them), then the channel's name, payment type and logo. */
    private static final String[][] CHANNELS = {
            {"005", "002", "0", "ALFAMART", "Payment Point", "logo_alfamart"},
            {"0010", "999", "0", "BANK BCA", "Multi Payment", "logo_bca"},
            {"0009", "999", "1", "BANK BNI", "Transfer", "logobni"},
            {"0009", "999", "0", "BANK BNI", "Multi Payment", "logobni"},
            {"005", "999", "0", "BANK JATENG", "Multi Payment", "logobpd"},
            {"889", "999", "0", "BPR BKK", "Payment Point", "ic_bpr_bkk"},
            {"200", "999", "0", "BANK BTN", "Multi Payment", "logo_btn"},
            {"0010", "004", "0", "EXPO", "Payment Point", "ic_expo"},
            {"005", "005", "0", "GOPAY", "E-commerce", "logo_gopay"},
            {"005", "001", "0", "INDOMARET", "Payment Point", "logo_indomaret"},
            {"0008", "999", "0", "BANK MANDIRI", "Multi Payment", "ic_mandiri"},
            {"888", "999", "0", "PT POS", "Payment Point", "ic_pt_pos"},
            {"005", "003", "0", "TOKOPEDIA", "E-commerce", "ic_tokopedia"},
    };
    private static final Map<String, String> HOW_TO_PAY = Map.of(
            "Multi Payment", "Bayar di teller, ATM, mobile atau internet banking %s: pilih pembayaran Pajak Kendaraan Jawa Tengah dan masukkan kode bayar.",
            "Transfer", "Transfer ke rekening virtual account %s dengan nomor kode bayar melalui ATM, mobile atau internet banking.",
            "Payment Point", "Sebutkan kode bayar kepada kasir %s dan bayar sesuai jumlah tagihan.",
            "E-commerce", "Buka aplikasi %s, pilih pembayaran Samsat Jawa Tengah dan masukkan kode bayar.");
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    static void register() {
        StandInServer.on(BASE + "req_status_payment_code", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
            if (bill == null) {
                return notFound(req.p("code"));
            }
            boolean paid = "1".equals(bill.get("paid"));
            return obj("Status", "000", "Msg", "OK", "kode_billing", bill.get("code"), "berlaku_sd", bill.getOrDefault("valid_until", "-"),
                    "ket_status_bayar", state(bill), "color_status_bayar", paid ? "#2E7D32" : "#C62828",
                    "no_polisi", bill.get("kd_wil") + " " + bill.get("kd_angka") + " " + bill.get("kd_seri"), "nama_pemilik", vehicle(bill).get("nama"),
                    "total_pembayaran", rupiah(bill), "tgl_jam_bayar", paid ? bill.get("paid_at") : "-",
                    "nama_bank", paid ? bill.get("bank") : "-", "no_reff", paid ? bill.get("reff") : "-", "stsbayar", paid ? "1" : "0");
        });
        StandInServer.on(BASE + "req_find_payment_code_by_nopol_noka", req -> {
            Map<String, String> bill = latestBill(req);
            if (bill == null) {
                return obj("Status", "001", "Msg", "Kode bayar untuk nomor polisi dan nomor rangka tersebut tidak ditemukan");
            }
            return obj("Status", "000", "Msg", "OK", "kode_billing", bill.get("code"), "total_pembayaran", rupiah(bill),
                    "berlaku_sd", bill.getOrDefault("valid_until", "-"), "jenis_pembayaran", channel(bill)[4], "Logo", "drawable/" + channel(bill)[5],
                    "ket_status_bayar", state(bill), "color_status_bayar", "1".equals(bill.get("paid")) ? "#2E7D32" : "#C62828");
        });
        StandInServer.on(BASE + "proses_replace_payment_by_code", req -> {
            Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("kode"));
            if (bill == null) {
                return notFound(req.p("kode"));
            }
            if (!"BELUM DIBAYAR".equals(state(bill))) {
                return obj("Status", "002", "Msg", "Kode bayar " + bill.get("code") + " " + state(bill).toLowerCase(Locale.ROOT) + ", cara bayar tidak dapat diganti");
            }
            if (req.p("act").equals("checked")) {
                return obj("Status", "000", "Msg", "OK", "kode_billing", bill.get("code"), "berlaku_sd", bill.getOrDefault("valid_until", "-"),
                        "jenis_pembayaran", channel(bill)[4], "total_pembayaran", rupiah(bill), "Logo", "drawable/" + channel(bill)[5]);
            }
            if (req.p("act").equals("canceled")) {
                bill.put("canceled", "1");
                String noka = vehicle(bill).get("noka");
                return obj("Status", "000", "Msg", "OK", "kd_wil", bill.get("kd_wil"), "kd_angka", bill.get("kd_angka"), "kd_seri", bill.get("kd_seri"),
                        "last_noka", noka.substring(Math.max(0, noka.length() - 5)));
            }
            return obj("Status", "003", "Msg", "Permintaan tidak dikenal");
        });
    }

    private static Map<String, Object> notFound(String code) {
        return obj("Status", "001", "Msg", "Kode bayar " + code + " tidak ditemukan");
    }

    private static Map<String, String> vehicle(Map<String, String> bill) {
        return StandInServer.data.find("vehicle", "kd_wil", bill.get("kd_wil"), "kd_angka", bill.get("kd_angka"), "kd_seri", bill.get("kd_seri"));
    }

    /** The newest bill of the vehicle na/nb/nc whose chassis number ends with noka (the whole number or its last digits). */
    private static Map<String, String> latestBill(StandInServer.Req req) {
        Map<String, String> vehicle = StandInServer.data.find("vehicle", "kd_wil", req.p("na"), "kd_angka", req.p("nb"), "kd_seri", req.p("nc"));
        if (vehicle == null || req.p("noka").isEmpty() || !vehicle.getOrDefault("noka", "").toUpperCase(Locale.ROOT).endsWith(req.p("noka").toUpperCase(Locale.ROOT))) {
            return null;
        }
        Map<String, String> latest = null;
        for (Map<String, String> bill : StandInServer.data.rows("bill")) {
            if (vehicle(bill) == vehicle) {
                latest = bill;
            }
        }
        return latest;
    }

    private static String state(Map<String, String> bill) {
        if ("1".equals(bill.get("paid"))) {
            return "SUDAH DIBAYAR";
        }
        if ("1".equals(bill.get("canceled"))) {
            return "DIBATALKAN";
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return bill.getOrDefault("valid_until", now).compareTo(now) < 0 ? "KADALUARSA" : "BELUM DIBAYAR";
    }

    /** The channel the bill was made for; a bill that names none was made for Bank Jateng's multi payment. */
    private static String[] channel(Map<String, String> bill) {
        for (String[] c : CHANNELS) {
            if (c[0].equals(bill.get("kodebank")) && c[1].equals(bill.get("kodesubbank")) && c[2].equals(bill.get("va"))) {
                return c;
            }
        }
        return CHANNELS[4];
    }

    private static String rupiah(Map<String, String> bill) {
        return "Rp. " + NumberFormat.getIntegerInstance(Locale.GERMANY).format(Long.parseLong(bill.get("amount")));
    }
}
