/*
 * Drives the satisfaction survey reached from the online services menu, against StandInServer's
 * ikm rows. enterPlate fills the three plate fields and opens the quiz. answerQuiz answers four
 * yes/no questions and one suggestion choice, then sends the form. dialogWith and message let the
 * app run until the wanted dialog shows. The tests cover a save with the year's results, an
 * unknown plate, a plate with no number and a failed save.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    @Before
    public void setUp() {
        Screens.start();
    }

    /** As page_menu_layanan_online's bIKM opens it. */
    private static view_quiz_ikm openSurvey() {
        // The cast fails the test with ClassCastException if the screen that opens isn't
        // view_quiz_ikm.
        return (view_quiz_ikm) MainMenuTest.fromMenu(0, page_menu_layanan_online.class, R.id.bIKM);
    }

    private static void enterPlate(view_quiz_ikm survey, String wil, String angka, String seri) {
        ((EditText) survey.findViewById(R.id.kdWil)).setText(wil);
        ((EditText) survey.findViewById(R.id.kdAngka)).setText(angka);
        ((EditText) survey.findViewById(R.id.kdSeri)).setText(seri);
        survey.findViewById(R.id.bOpenQuiz).performClick();
    }

    /** Waits for a shown dialog that holds the view id. */
    private static Dialog dialogWith(int id) {
        // All three conditions are needed, since the latest dialog may be absent, already
        // dismissed or a different dialog without this id.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the message dialog that follows the progress dialog and returns its message. */
    private static String message() {
        // ProgressDialog is itself an AlertDialog, so it is excluded, and the wait ends at the
        // next shown alert of another kind.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The texts are joined with List.toString, such as [title, text], so callers match with
        // contains.
        return Screens.texts(alert.getWindow().getDecorView()).toString();
    }

    private static Dialog answerQuiz(view_quiz_ikm survey) {
        // The plate letters are lower case, and the stored row expects them upper-cased as
        // H1234AB.
        enterPlate(survey, "h", "1234", "ab");
        Dialog quiz = dialogWith(R.id.ans_q_1_yes);
        quiz.findViewById(R.id.ans_q_1_yes).performClick();
        quiz.findViewById(R.id.ans_q_2_no).performClick();
        quiz.findViewById(R.id.ans_q_3_yes).performClick();
        quiz.findViewById(R.id.ans_q_4_yes).performClick();
        RadioGroup suggestions = quiz.findViewById(R.id.rad_ans_poin);
        ((RadioButton) suggestions.getChildAt(3)).setChecked(true);
        quiz.findViewById(R.id.send_form_ikm).performClick();
        return quiz;
    }

    @Test
    public void quizIsSavedAndCountedInTheYearsResults() {
        view_quiz_ikm survey = openSurvey();
        Dialog quiz = answerQuiz(survey);

        Dialog saved = dialogWith(R.id.btnclosemsg);
        assertFalse(quiz.isShowing());
        // A successful save clears the plate fields on the survey screen.
        assertEquals("", ((EditText) survey.findViewById(R.id.kdWil)).getText().toString());
        String id = ((TextView) quiz.findViewById(R.id.f_id_api)).getText().toString();
        Map<String, String> stored = StandInServer.data.find("ikm", "id_api", id);
        assertEquals("H1234AB", stored.get("nopol"));
        // Answers of yes, no, yes, yes and the fourth suggestion are stored as 1, 0, 1, 1 and 3,
        // which together read 10113.
        assertEquals("10113", stored.get("f_ans_poin_1") + stored.get("f_ans_poin_2") + stored.get("f_ans_poin_3")
                + stored.get("f_ans_poin_4") + stored.get("f_ans_poin_5"));

        saved.findViewById(R.id.btnclosemsg).performClick();
        Dialog results = dialogWith(R.id.r_jml_responden);
        // Counts this year's rows by a tanggal prefix of the year and a dash. A row without
        // tanggal defaults to empty and isn't counted.
        long thisYear = StandInServer.data.rows("ikm").stream()
                .filter(row -> row.getOrDefault("tanggal", "").startsWith(LocalDate.now().getYear() + "-")).count();
        assertEquals("Jumlah responden " + thisYear + " orang per "
                        + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) results.findViewById(R.id.r_jml_responden)).getText().toString());
        assertEquals("TAHUN " + LocalDate.now().getYear(), ((TextView) results.findViewById(R.id.r_tahun)).getText().toString());
    }

    @Test
    public void unknownPlateShowsInputErrorAndClearsThePlate() {
        view_quiz_ikm survey = openSurvey();
        enterPlate(survey, "K", "9", "ZZ");

        assertTrue(message().contains("salah atau tidak ditemukan"));
        // The unknown plate's number field is cleared after the message.
        assertEquals("", ((EditText) survey.findViewById(R.id.kdAngka)).getText().toString());
    }

    @Test
    public void plateWithoutNumberIsRefusedBeforeAnyRequest() {
        view_quiz_ikm survey = openSurvey();
        enterPlate(survey, "H", "", "AB");

        assertTrue(message().contains("Penulisan No Polisi salah"));
        // The plate is refused locally, so the region field keeps its text.
        assertEquals("H", ((EditText) survey.findViewById(R.id.kdWil)).getText().toString());
    }

    @Test
    public void serverErrorOnSaveKeepsTheQuizOpenForRetry() {
        // Fails the next save with HTTP 500. The quiz must stay open and the plate must be kept,
        // so the user can send again.
        StandInServer.failNext("http://vehicle-api.example:93/api/save_ikm_resume", 500);
        view_quiz_ikm survey = openSurvey();
        Dialog quiz = answerQuiz(survey);

        assertTrue(message().contains(survey.getString(R.string.error_500)));
        assertTrue(quiz.isShowing());
        assertEquals("1234", ((EditText) survey.findViewById(R.id.kdAngka)).getText().toString());
    }
}
