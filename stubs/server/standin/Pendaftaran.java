package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The vehicle API's online registration: the tax assessment of a plate (each year owed since its
 * due date, with fines and any waiver), a billing code for a chosen payment channel (stored unpaid
 * in the bill table, so later calls find it), and the invoice data of a code. The registration
 * wizard and the change of payment method both call it. The older wizard's twins on port 93 and the
 * billing host answer from the same tables, with the NIK checked, the fines less any waiver and the
 * STNK fee (PNBP) added. Also what the payment endpoints share: a bill's state and its answer.
 */
class Pendaftaran {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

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

    /** "penetapan" assesses the plate, "create" makes its bill for the channel (bank, subbank, va). */
    static Map<String, Object> penetapan(StandInServer.Req req, boolean withNik) {
        Map<String, String> vehicle = StandInServer.data.vehicle(req.p("na"), req.p("nb"), req.p("nc"));
        if (vehicle == null) {
            return status("1009", "Kendaraan tidak terdaftar");
        }
        if (!chassis(vehicle, req) || withNik && !req.p("nik").equals(vehicle.get("nik"))) {
            return status("1008", "NIK / nomor rangka tidak cocok");
        }
        if ("1".equals(vehicle.get("sts_blokir"))) {
            return status("1001", "Kendaraan diblokir");
        }
        List<Map<String, Object>> years = years(vehicle);
        if (years.isEmpty()) {
            return status("1003", "Belum waktunya pembayaran");
        }
        boolean waived = StandInServer.data.find("waiver", "active", "1") != null;
        long pkb = sum(years, "tetap_pkb_pokok"), pkbFine = sum(years, "tetap_pkb_denda");
        long jr = sum(years, "tetap_jr_pokok"), jrFine = sum(years, "tetap_jr_denda");
        long pkbWaiver = waived ? pkbFine : 0, jrWaiver = waived ? jrFine : 0;
        long pnbp = withNik ? Long.parseLong(vehicle.getOrDefault("pengesahan", "0")) : 0;
        Map<String, String> bill = StandInServer.data.lastBill(vehicle);
        if (bill != null && state(bill).equals("BELUM DIBAYAR")) {
            return billAnswer(status("009", "Kendaraan sudah mempunyai kode bayar"), bill);
        }
        if (req.p("req").equals("create")) {
            Map<String, String> channel = StandInServer.data.find("channel", "bank", req.p("bank"), "subbank", req.p("subbank"),
                    "va", req.p("va").isEmpty() ? "0" : req.p("va"));
            if (channel == null) {
                return status("002", "Cara pembayaran tidak tersedia");
            }
            LocalDateTime now = LocalDateTime.now();
            bill = new LinkedHashMap<>();
            bill.put("code", newCode(now));
            bill.put("kd_wil", vehicle.get("kd_wil"));
            bill.put("kd_angka", vehicle.get("kd_angka"));
            bill.put("kd_seri", vehicle.get("kd_seri"));
            bill.put("amount", String.valueOf(pkb + pkbFine - pkbWaiver + jr + jrFine - jrWaiver + pnbp));
            bill.putAll(Map.of("paid", "0", "paid_at", "", "reff", "", "pkb_pokok", String.valueOf(pkb), "pkb_denda", String.valueOf(pkbFine - pkbWaiver),
                    "jr_pokok", String.valueOf(jr), "jr_denda", String.valueOf(jrFine - jrWaiver), "pnbp_pokok", String.valueOf(pnbp),
                    "terlambat", String.valueOf(years.get(years.size() - 1).get("terlambat"))));
            bill.putAll(Map.of("bank", channel.get("name"), "bank_code", channel.get("bank"), "subbank_code", channel.get("subbank"),
                    "va", channel.get("va"), "valid_date", now.plusDays(1).format(DATE), "valid_time", now.format(TIME), "canceled", "0",
                    "regID", req.p("regID")));
            StandInServer.data.add("bill", bill);
            return billAnswer(status("000", "Kode bayar berhasil dibuat"), bill);
        }
        Map<String, Object> answer = status("000", "OK");
        String[] fields = {"KodeWilayah", "kd_wil", "Angka", "kd_angka", "Seri", "kd_seri", "Nama", "nama", "Merk", "merek",
            "Type", "tipe", "Model", "model", "CC", "cc", "WarnaKB", "warna", "Tahun", "thn_buat", "NoRangka", "noka",
            "NoMesin", "nosin", "MILIKKE", "milikke"};
        for (int i = 0; i < fields.length; i += 2) {
            answer.put(fields[i], vehicle.getOrDefault(fields[i + 1], ""));
        }
        answer.put("Alamat", (vehicle.getOrDefault("alamat1", "") + " " + vehicle.getOrDefault("alamat2", "")).trim());
        if (withNik) {
            answer.putAll(StandInServer.obj("PokokPKB", "" + pkb, "DendaPKB", "" + (pkbFine - pkbWaiver), "PokokSWDKLLJ", "" + jr,
                    "DendaSWDKLLJ", "" + (jrFine - jrWaiver), "PNBPPENGESAHAN", "" + pnbp));
            return answer;
        }
        for (Map<String, Object> year : years) {
            year.put("penghapusan_pkb_denda", waived ? year.get("tetap_pkb_denda") : 0L);
            year.put("penghapusan_jr_denda", waived ? year.get("tetap_jr_denda") : 0L);
            year.put("total", (long) year.get("total") - (long) year.get("penghapusan_pkb_denda") - (long) year.get("penghapusan_jr_denda"));
        }
        answer.putAll(StandInServer.obj("PokokPKB", pkb, "DendaPKB", pkbFine, "PokokSWDKLLJ", jr, "DendaSWDKLLJ", jrFine,
                "sts_pembebasan", waived ? 1 : 0, "hapus_denda_pkb", pkbWaiver, "hapus_denda_jr", jrWaiver,
                "tot_hapus_pembayaran", pkbWaiver + jrWaiver, "tot_pembayaran", pkb + pkbFine - pkbWaiver + jr + jrFine - jrWaiver,
                "lama_tunggakan", years.get(years.size() - 1).get("terlambat"), "items", years));
        return answer;
    }

    /**
     * The tax years owed, newest first: every year from the due date (tgl_jatuh_tempo) that has
     * begun, or the coming year within 90 days of it. A late year's PKB fine is 2% a month begun,
     * at most 24 months; its SWDKLLJ fine is the vehicle's jr_denda.
     */
    static List<Map<String, Object>> years(Map<String, String> vehicle) {
        List<Map<String, Object>> years = new ArrayList<>();
        if (!vehicle.containsKey("tgl_jatuh_tempo")) {
            return years;
        }
        LocalDate today = LocalDate.now();
        long pkb = Long.parseLong(vehicle.get("pkb_tahunan")), jr = Long.parseLong(vehicle.get("jr_tahunan"));
        for (LocalDate due = LocalDate.parse(vehicle.get("tgl_jatuh_tempo")); due.isBefore(today.plusDays(90)); due = due.plusYears(1)) {
            long months = due.isBefore(today) ? Math.min(24, ChronoUnit.MONTHS.between(due, today) + 1) : 0;
            long pkbFine = pkb * 2 * months / 100, jrFine = months > 0 ? Long.parseLong(vehicle.getOrDefault("jr_denda", "0")) : 0;
            Period late = due.isBefore(today) ? Period.between(due, today) : Period.ZERO;
            years.add(0, StandInServer.obj("tgl_masa_pajak", due.minusYears(1).format(DATE), "tgl_akhir_masa_pajak", due.format(DATE),
                    "tetap_pkb_pokok", pkb, "tetap_pkb_denda", pkbFine, "tetap_jr_pokok", jr, "tetap_jr_denda", jrFine,
                    "total", pkb + pkbFine + jr + jrFine,
                    "terlambat", late.getYears() + " Tahun " + late.getMonths() + " Bulan " + late.getDays() + " Hari"));
        }
        return years;
    }

    /** The invoice data of an open billing code. */
    static Map<String, Object> invoice(StandInServer.Req req) {
        Map<String, String> bill = StandInServer.data.find("bill", "code", req.p("code"));
        if (bill == null) {
            return notFound(req.p("code"));
        }
        if (!state(bill).equals("BELUM DIBAYAR")) {
            return status("002", "Kode bayar " + bill.get("code") + " " + state(bill).toLowerCase(java.util.Locale.ROOT));
        }
        return billInfo(bill);
    }

    /** A billing code's data as the payment endpoints give it: amount, expiry, channel, state and its vehicle's owner. */
    static Map<String, Object> billInfo(Map<String, String> bill) {
        Map<String, String> channel = StandInServer.data.channel(bill);
        Map<String, String> vehicle = StandInServer.data.vehicle(bill);
        return StandInServer.obj("Status", "000", "Msg", "OK", "kode_billing", bill.get("code"),
                "nama_pemilik", vehicle == null ? "" : vehicle.get("nama"), "total_pembayaran", total(bill),
                "berlaku_sd", bill.containsKey("valid_date") ? bill.get("valid_date") + " " + bill.get("valid_time") : "-",
                "jenis_pembayaran", channel.get("type"), "Logo", channel.get("logo"),
                "ket_status_bayar", state(bill), "color_status_bayar", "1".equals(bill.get("paid")) ? "#2E7D32" : "#C62828");
    }

    /** SUDAH DIBAYAR, DIBATALKAN, KADALUARSA (its valid date and time have passed) or BELUM DIBAYAR (open: no limit without them). */
    static String state(Map<String, String> bill) {
        if ("1".equals(bill.get("paid"))) {
            return "SUDAH DIBAYAR";
        }
        if ("1".equals(bill.get("canceled"))) {
            return "DIBATALKAN";
        }
        return bill.containsKey("valid_date") && LocalDateTime.parse(bill.get("valid_date") + " " + bill.get("valid_time"),
                DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")).isBefore(LocalDateTime.now()) ? "KADALUARSA" : "BELUM DIBAYAR";
    }

    /** Whether the request's noka is the vehicle's chassis number or its last digits. */
    static boolean chassis(Map<String, String> vehicle, StandInServer.Req req) {
        return !req.p("noka").isEmpty() && vehicle.getOrDefault("noka", "").toUpperCase().endsWith(req.p("noka").toUpperCase());
    }

    /** A new 16-digit code: province 33, the minute it is made, and a sequence number. */
    static String newCode(LocalDateTime now) {
        int sequence = StandInServer.data.rows("bill").size();
        String code;
        do {
            code = "33" + now.format(DateTimeFormatter.ofPattern("yyMMddHHmm")) + String.format("%04d", ++sequence % 10000);
        } while (StandInServer.data.find("bill", "code", code) != null);
        return code;
    }

    static Map<String, Object> billAnswer(Map<String, Object> answer, Map<String, String> bill) {
        Map<String, String> channel = StandInServer.data.channel(bill);
        answer.putAll(StandInServer.obj("KodeBilling", bill.get("code"), "TglBerlaku", bill.getOrDefault("valid_date", ""),
                "JamBerlaku", bill.getOrDefault("valid_time", ""),
                "Amount", total(bill), "JenisBayar", channel.get("type"), "Cara_pembayaran", channel.get("steps"),
                "Logo", channel.get("logo"), "kodebank", channel.get("bank"), "kodesubbank", channel.get("subbank")));
        return answer;
    }

    static long sum(List<Map<String, Object>> years, String field) {
        return years.stream().mapToLong(year -> (long) year.get(field)).sum();
    }

    /** The bill's amount as the app shows it, e.g. "Rp. 2.150.000". */
    static String total(Map<String, String> bill) {
        return "Rp. " + StandInServer.rupiah(Long.parseLong(bill.get("amount")));
    }

    static Map<String, Object> notFound(String code) {
        return status("001", "Kode bayar " + code + " tidak ditemukan");
    }

    static Map<String, Object> status(String status, String msg) {
        return StandInServer.obj("Status", status, "Msg", msg);
    }
}
