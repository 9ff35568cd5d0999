/*
 * Home screen that shows a menu grid, subscribes to the "INFOSAKPOLE" push topic and checks for a
 * newer app version. onCreate reads the installed version name, then runs VersionCheckTask, which
 * reads the "Current Version" text from the app's Play Store page in the background. If that
 * version is higher, a dialog offers to update or quit. Back press and both dialog buttons open
 * pagematursuwun in a cleared task, with CMD_OPEN "1" for update and "0" otherwise. It also
 * reports the result of permission request 49374 with a toast.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import psi.bppd.jateng.sakpole.R;

public class MainActivity extends AppCompatActivity {

    GridView gridView;
    /**
     * The two arrays line up by index, for example "KELUAR" with iconexit at index 5; keep the
     * same length and order when editing either one.
     */
    public static String[] menuTitles = {"LAYANAN ONLINE", "PEMBAYARAN", "E-PENGESAHAN", "INFORMASI", "PANDUAN", "KELUAR"};
    public static int[] menuIcons = {R.drawable.iconpendaftaran, R.drawable.iconpembayaranfix, R.drawable.icontbpkbfix, R.drawable.iconinfopajak, R.drawable.iconpanduanfix, R.drawable.iconexit};
    /**
     * Set in onCreate and compared with the online version in onPostExecute; it stays null if the
     * package lookup fails.
     */
    String versionName;

    /**
     * Replaces the default back action with a dialog that cannot be dismissed without a button. YA
     * clears the whole task and opens pagematursuwun with CMD_OPEN "0"; TIDAK closes the dialog
     * and stays here.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Application?");
        builder.setMessage("Apakah anda ingin keluar dari aplikasi ?").setCancelable(false)
                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(getApplicationContext(), pagematursuwun.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("CMD_OPEN","0");
                        startActivity(i);
                    }
                }).setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // add firebase messaging
        FirebaseMessaging.getInstance().subscribeToTopic("INFOSAKPOLE");

        // A launch intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT closes this new instance before
        // the menu is built or the version is checked.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return; // kita tidak menjalankan kode selanjutnya dibawahnya
        }
        gridView = (GridView)findViewById(R.id.gridView1);
        gridView.setAdapter(new MenuAdapter(this, menuTitles, menuIcons));

        // get version apps
        try {
            // Flags 0 ask for basic package info only, which includes versionName.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("SAKPOLE","TEST SAKPOLE : " + e.getLocalizedMessage());
        }

        // The task starts on every full onCreate; the empty Void array passes no parameters.
        new VersionCheckTask().execute(new Void[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 49374: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * The task is an inner class, so it reads versionName and uses MainActivity.this for its
     * dialog and intents.
     */
    class VersionCheckTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // It stays null when the page cannot be loaded or no matching label is found, and then
            // no dialog appears.
            String newVersion = null;
            try {
                // The page is fetched with a 30 s timeout and a desktop browser user agent and
                // referrer.
                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=psi.bppd.jateng.sakpole&hl=en");
                connection.timeout(30000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                Element document = connection.get();
                if (document != null) {
                    // For each element whose own text contains "Current Version", every sibling's
                    // text overwrites newVersion, so the last sibling of the last match wins. A
                    // label with one sibling "2.3.1" gives "2.3.1".
                    for (Element ele : document.getElementsContainingOwnText("Current Version")) {
                        if (ele.siblingElements() != null) {
                            for (Element child : ele.siblingElements()) {
                                newVersion = child.text();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG", "SAKPOLE ERROR : " + e.getMessage());
            }
            return newVersion;
        }

        /**
         * Runs on the main thread after doInBackground, so it can build and show the dialog.
         */
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                Log.e("TAG", "TEST SAKPOLE : " + versionName +" / "+onlineVersion);
                // Compares versions part by part as whole numbers, so "1.10" > "1.9" and "1.2.3" is
                // read in full. A version that is not numbers and dots offers nothing; a null
                // versionName throws here.
                String[] installedParts = versionName.split("\\."), onlineParts = onlineVersion.split("\\.");
                boolean numeric = (versionName + "." + onlineVersion).matches("\\d+(\\.\\d+)*");
                int order = 0;
                // The loop stops at the first differing part, and missing parts count as 0, so
                // "1.2" equals "1.2.0". Installed "1.9" against online "1.10" gives parts 1=1 and
                // then 9<10, so order is -1.
                for (int k = 0; numeric && order == 0 && k < Math.max(installedParts.length, onlineParts.length); k++) {
                    order = Long.compare(k < installedParts.length ? Long.parseLong(installedParts[k]) : 0,
                            k < onlineParts.length ? Long.parseLong(onlineParts[k]) : 0);
                }
                // Only a newer online version shows the dialog; an equal or older one, or a
                // non-numeric one that leaves order at 0, shows nothing.
                if (order < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("PEMBAHARUAN SAKPOLE");
                    // The dialog cannot be dismissed without a button. Both buttons clear the task
                    // and open pagematursuwun, differing only in CMD_OPEN, "1" for update and "0"
                    // for quit.
                    builder.setMessage("Anda menggunakan SAKPOLE versi " + versionName + ". Saat ini telah tersedia SAKPOLE versi " + onlineVersion + ".").setCancelable(false)
                            .setPositiveButton("PERBAHARUI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(MainActivity.this, pagematursuwun.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("CMD_OPEN","1");
                                    startActivity(i);
                                }
                            }).setNegativeButton("KELUAR", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(MainActivity.this, pagematursuwun.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("CMD_OPEN","0");
                            startActivity(i);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }
    }
}
