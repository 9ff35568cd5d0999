package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The satisfaction survey (IKM): a known plate gets a survey id, the answers are stored under it in
 * the table ikm, and the year's summary counts the answers stored this year.
 */
class Survey {
    private static final String API = "http://vehicle-api.example:93/api/";

    static void register() {
        StandInServer.on(API + "check_nopol_ikm", req -> {
            for (Map<String, String> vehicle : StandInServer.data.rows("vehicle")) {
                String plate = Data.plate(vehicle).replace(" ", "");
                if (plate.equalsIgnoreCase(req.p("nopol"))) {
                    return StandInServer.obj("Status", "000", "Msg", "OK", "id_api", newSurvey(plate));
                }
            }
            return StandInServer.obj("Status", "001", "Msg", "Nomor polisi tidak terdaftar");
        });
        StandInServer.on(API + "save_ikm_resume", req -> {
            Map<String, String> survey = StandInServer.data.find("ikm", "id_api", req.p("f_id_api"));
            if (survey == null || survey.containsKey("tanggal")) {
                return StandInServer.obj("Status", "002", "Msg", "Survei tidak ditemukan atau sudah diisi");
            }
            String answers = req.p("f_ans_poin_1") + req.p("f_ans_poin_2") + req.p("f_ans_poin_3")
                    + req.p("f_ans_poin_4") + req.p("f_ans_poin_5");
            if (!answers.matches("[01]{4}[0-4]")) {
                return StandInServer.obj("Status", "003", "Msg", "Jawaban survei tidak lengkap");
            }
            for (int i = 1; i <= 5; i++) {
                survey.put("f_ans_poin_" + i, req.p("f_ans_poin_" + i));
            }
            survey.put("tanggal", LocalDate.now().toString());
            return StandInServer.obj("Status", "000", "Msg", "OK", "id_api", survey.get("id_api"));
        });
        StandInServer.on(API + "api_get_resume_by_tahun", req -> {
            LocalDate today = LocalDate.now();
            Map<String, Object> resume = new LinkedHashMap<>();
            int respondents = 0;
            for (int q = 1; q <= 5; q++) {
                for (int answer = 0; answer < (q < 5 ? 2 : 5); answer++) {
                    resume.put("q" + q + "_" + answer, 0);
                }
            }
            for (Map<String, String> survey : StandInServer.data.rows("ikm")) {
                if (survey.getOrDefault("tanggal", "").startsWith(today.getYear() + "-")) {
                    respondents++;
                    for (int q = 1; q <= 5; q++) {
                        resume.merge("q" + q + "_" + survey.get("f_ans_poin_" + q), 1, (a, b) -> (Integer) a + 1);
                    }
                }
            }
            resume.put("jml_responden", String.valueOf(respondents));
            resume.put("per_tanggal", today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            resume.put("tahun", String.valueOf(today.getYear()));
            return resume;
        });
    }

    private static synchronized String newSurvey(String plate) {
        Map<String, String> survey = new LinkedHashMap<>();
        survey.put("id_api", "IKM" + (StandInServer.data.rows("ikm").size() + 1));
        survey.put("nopol", plate.toUpperCase());
        StandInServer.data.add("ikm", survey);
        return survey.get("id_api");
    }
}
